// Stand-in for the cannon mod's flak autocannon round properties (plain data).
package rbasamoyai.createbigcannons.munitions.autocannon.flak;

import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.ExplosionPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.ProjectileBurstParentPropertiesComponent;

public record FlakAutocannonProjectileProperties(BallisticPropertiesComponent ballistics, EntityDamagePropertiesComponent damage,
                                                 ExplosionPropertiesComponent explosion, ProjectileBurstParentPropertiesComponent flakBurst) {
}
