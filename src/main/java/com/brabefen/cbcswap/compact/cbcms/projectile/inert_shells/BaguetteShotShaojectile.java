/*
 * Wraps the addon's baguette shot as a shelless inert big-cannon shaojectile, with its big-cannon,
 * damage and ballistic settings taken from the shelless inert properties of the wrapped original.
 * Its lifetime is cached on creation. Setting the charge power flags power above the configured
 * limit and reapplies that lifetime.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.baguette_shot.BaguetteShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessInertBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class BaguetteShotShaojectile extends ShellessInertBigCannonShaojectile {

    /**
     * Initialized right after the super constructor call and read only once, so later property
     * changes are not picked up.
     */
    protected int lifetime = getAllProperties().lifetime();

    public BaguetteShotShaojectile(@NotNull BaguetteShotProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    public void setChargePower(float power) {
        float maxCharges = this.getAllProperties().maxCharges();
        // A negative limit disables the flag. With maxCharges 2, power 2.5 sets it, power 2 does
        // not, and maxCharges -1 never sets it.
        this.tooManyCharges = maxCharges >= 0.0F && power > maxCharges;

        // Reapplies the cached lifetime. The power argument affects only the charge flag, never
        // the lifetime.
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
        // Fetched again from the shelless inert handler each time, using the wrapped original as
        // the key.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this.original);
    }
}
