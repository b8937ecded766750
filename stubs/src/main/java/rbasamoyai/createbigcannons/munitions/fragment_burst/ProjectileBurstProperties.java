// Stand-in for the cannon mod's fragment burst properties (plain data).
package rbasamoyai.createbigcannons.munitions.fragment_burst;

import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public record ProjectileBurstProperties(int lifetime, BallisticPropertiesComponent ballistics, EntityDamagePropertiesComponent damage) {
}
