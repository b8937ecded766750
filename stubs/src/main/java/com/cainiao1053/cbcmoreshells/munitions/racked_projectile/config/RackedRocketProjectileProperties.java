// Stand-in for the more-shells add-on's properties of a racked rocket kind (plain data).
package com.cainiao1053.cbcmoreshells.munitions.racked_projectile.config;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.ExplosionPropertiesComponent;

public record RackedRocketProjectileProperties(BallisticPropertiesComponent ballistics, EntityDamagePropertiesComponent damage,
                                               RackedProjectilePropertiesComponent rackedProjectileProperties,
                                               BigCannonFuzePropertiesComponent fuze, ExplosionPropertiesComponent explosion,
                                               int lifetime, int explosionCooldown) {
}
