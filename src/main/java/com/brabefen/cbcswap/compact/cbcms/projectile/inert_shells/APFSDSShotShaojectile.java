/*
 * Wraps the addon's APFSDS shot as a shelless inert big-cannon shaojectile, with big-cannon,
 * damage and ballistic settings from the shelless inert properties of the wrapped original. It
 * caches the lifetime when the instance is created. setChargePower then flags charge power above
 * the configured limit and applies that cached lifetime.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.apfsds_shot.APFSDSShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessInertBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APFSDSShotShaojectile extends ShellessInertBigCannonShaojectile {

    /**
     * This field initializer runs right after the super constructor call, before the rest of the
     * constructor body. The value is a snapshot kept for the entity's life.
     */
    protected int lifetime = getAllProperties().lifetime();

    public APFSDSShotShaojectile(@NotNull APFSDSShotProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    public void setChargePower(float power) {
        float maxCharges = this.getAllProperties().maxCharges();
        // A negative limit means unlimited. With maxCharges 3, power 3.5 sets the flag, while
        // power 3 leaves it false.
        this.tooManyCharges = maxCharges >= 0.0F && power > maxCharges;

        // Uses the cached snapshot, so lifetime changes in the properties after construction do
        // not affect this shot.
        this.setLifetime(lifetime);
    }


    @Override
    protected @Nonnull BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return this.getAllProperties().bigCannonProperties();
    }

    @Override
    public @Nonnull EntityDamagePropertiesComponent getDamageProperties() {
        return this.getAllProperties().damage();
    }

    @Override
    protected @Nonnull BallisticPropertiesComponent getBallisticProperties() {
        return this.getAllProperties().ballistics();
    }

    protected ShellessInertBigCannonProperties getAllProperties() {
        // Each call looks the properties up again in the shelless inert handler using the wrapped
        // original.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this.original);
    }
}
