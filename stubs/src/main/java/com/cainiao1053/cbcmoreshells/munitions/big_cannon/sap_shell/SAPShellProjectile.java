// Stand-in for the more-shells add-on's SAPShellProjectile: a semi-armour-piercing shell, with the cannon mod's COMMON_SHELL_BIG_CANNON_PROJECTILE properties.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon.sap_shell;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class SAPShellProjectile extends FuzedBigCannonProjectile {
    public SAPShellProjectile(EntityType<? extends SAPShellProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this).damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this).ballistics();
    }

    @Override
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this).bigCannonProperties();
    }
}
