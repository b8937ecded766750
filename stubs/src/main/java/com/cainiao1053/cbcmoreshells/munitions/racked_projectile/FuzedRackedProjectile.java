// Stand-in for the more-shells add-on's fuzed racked projectile entity (bombs, rockets): properties from RACKED_PROJECTILE, no charges.
package com.cainiao1053.cbcmoreshells.munitions.racked_projectile;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public abstract class FuzedRackedProjectile extends FuzedBigCannonProjectile {
    private static final BigCannonProjectilePropertiesComponent NO_CHARGES = new BigCannonProjectilePropertiesComponent(0, 0, false, 0);

    protected FuzedRackedProjectile(EntityType<? extends FuzedRackedProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public EntityDamagePropertiesComponent getDamageProperties() {
        return CBCMSMunitionPropertiesHandlers.RACKED_PROJECTILE.getPropertiesOf(this).damage();
    }

    @Override
    protected BallisticPropertiesComponent getBallisticProperties() {
        return CBCMSMunitionPropertiesHandlers.RACKED_PROJECTILE.getPropertiesOf(this).ballistics();
    }

    @Override
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return NO_CHARGES;
    }
}
