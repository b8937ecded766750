// Stand-in for the cannon mod's drop mortar shell properties (plain data).
package rbasamoyai.createbigcannons.munitions.big_cannon.drop_mortar_shell;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.DropMortarProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public record DropMortarShellProperties(BallisticPropertiesComponent ballistics, EntityDamagePropertiesComponent damage,
                                        BigCannonProjectilePropertiesComponent bigCannonProperties, BigCannonFuzePropertiesComponent fuze,
                                        float entityDamagingExplosivePower, float blockDamagingExplosivePower)
        implements DropMortarProjectileProperties {
}
