/*
 * Wraps the addon's APBC shot as a shelless inert big-cannon shaojectile, taking its big-cannon,
 * damage and ballistic settings from the shelless inert properties of the wrapped original. When
 * the charge power is set, it flags whether the power exceeds the configured charge limit and
 * resets the lifetime from the properties.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.apbc_shot.APBCShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessInertBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APBCShotShaojectile extends ShellessInertBigCannonShaojectile {

    public APBCShotShaojectile(@NotNull APBCShotProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    public void setChargePower(float power) {
        float maxCharges = this.getAllProperties().maxCharges();
        // A negative maxCharges turns the check off. For example, with maxCharges 4, power 5 sets
        // the flag and power 4 clears it. With maxCharges -1 the flag is always false.
        this.tooManyCharges = maxCharges >= 0.0F && power > maxCharges;

        // The lifetime is looked up fresh on every call instead of being cached in a field, so the
        // current properties value is always used.
        this.setLifetime(getAllProperties().lifetime());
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
        // Re-fetched from the shelless inert handler each time, keyed by the wrapped original.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this.original);
    }
}
