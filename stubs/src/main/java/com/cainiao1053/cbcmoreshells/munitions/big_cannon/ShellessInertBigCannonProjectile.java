// Stand-in for the more-shells add-on's shell-less inert shot entity: properties from SHELLESS_INERT_BIG_CANNON_PROJECTILE.
package com.cainiao1053.cbcmoreshells.munitions.big_cannon;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public abstract class ShellessInertBigCannonProjectile extends AbstractBigCannonProjectile {
    protected ShellessInertBigCannonProjectile(EntityType<? extends ShellessInertBigCannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this).damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this).ballistics();
    }

    @Override
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this).bigCannonProperties();
    }
}
