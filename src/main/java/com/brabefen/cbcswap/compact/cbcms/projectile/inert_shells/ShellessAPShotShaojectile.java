/*
 * Adapts a shellless inert shot to the Shao projectile base, drawing all its tunables from one
 * properties record looked up for the wrapped original. The constructor caches the lifetime once.
 * setChargePower later reapplies that cached value and flags an overcharge. The damage, ballistic
 * and big-cannon getters each read the record afresh through getAllProperties.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells;

import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.shellless_ap_shot.ShellessAPShotProjectile;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessInertBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class ShellessAPShotShaojectile extends ShellessInertBigCannonShaojectile {
    /**
     * Read from the properties only in the constructor, so it keeps the value in effect when this
     * projectile was built.
     */
    protected int lifetime;

    public ShellessAPShotShaojectile(@NotNull ShellessAPShotProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
        lifetime = getAllProperties().lifetime();
    }

    @Override
    public void setChargePower(float chargePower) {
        float maxCharges = getAllProperties().maxCharges();
        // A negative maxCharges means there is no limit; with maxCharges 2, a chargePower of 3
        // sets the flag and a chargePower of 2 does not.
        this.tooManyCharges = maxCharges >= 0 && chargePower > maxCharges;
        // The lifetime does not depend on chargePower; it is the cached config value.
        this.setLifetime(lifetime);
    }

    @Override
    @Nonnull
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return getAllProperties().bigCannonProperties();
    }

    @Override
    @Nonnull
    public EntityDamagePropertiesComponent getDamageProperties() {
        return getAllProperties().damage();
    }

    @Override
    @Nonnull
    protected BallisticPropertiesComponent getBallisticProperties() {
        return getAllProperties().ballistics();
    }
    protected ShellessInertBigCannonProperties getAllProperties() {
        // Looked up on every call from the shellless inert handler, keyed by the wrapped original.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(original);
    }

}
