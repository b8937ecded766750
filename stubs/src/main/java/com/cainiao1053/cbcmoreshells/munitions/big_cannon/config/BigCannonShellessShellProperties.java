// Stand-in for the more-shells add-on's properties of a shell-less explosive shell kind (plain data).
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.config;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.ExplosionPropertiesComponent;

public record BigCannonShellessShellProperties(BallisticPropertiesComponent ballistics, EntityDamagePropertiesComponent damage,
                                               BigCannonProjectilePropertiesComponent bigCannonProperties,
                                               BigCannonFuzePropertiesComponent fuze, ExplosionPropertiesComponent explosion,
                                               float maxCharges, int lifetime) {
}
