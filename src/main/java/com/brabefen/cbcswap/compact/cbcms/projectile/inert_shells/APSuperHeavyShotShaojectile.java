/*
 * Wraps a shelless inert big-cannon projectile as a super-heavy AP shot. The constructor accepts
 * the general projectile type rather than one specific subclass. Big-cannon, damage and ballistic
 * settings come from the shelless inert properties of the wrapped original, and the lifetime is
 * cached when the instance is built. The rendered block is always the super-heavy shot block
 * facing north. setChargePower flags power above the configured charge limit and applies the
 * cached lifetime.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells;

import com.cainiao1053.cbcmoreshells.CBCMSBlocks;
import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.ShellessInertBigCannonProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessInertBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class APSuperHeavyShotShaojectile extends ShellessInertBigCannonShaojectile {

    /**
     * The initializer runs just after the super constructor call, so the lifetime is read once and
     * kept for this instance.
     */
    protected int lifetime = getAllProperties().lifetime();

    public APSuperHeavyShotShaojectile(@NotNull ShellessInertBigCannonProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    public BlockState getRenderedBlockState() {
        // Starts from the block's default state and sets its direction property to NORTH. The
        // result is the same for every instance, whatever the shot's flight.
        return CBCMSBlocks.AP_SUPER_HEAVY_SHOT.getDefaultState().m_61124_(BlockStateProperties.f_61372_, Direction.NORTH);
    }

    @Override
    public void setChargePower(float power) {
        float maxCharges = this.getAllProperties().maxCharges();
        // The check is skipped when maxCharges is negative. With maxCharges 6, power 7 sets the
        // flag and power 6 clears it.
        this.tooManyCharges = maxCharges >= 0.0F && power > maxCharges;

        // Applies the lifetime cached at construction, not a fresh property read.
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
        // Repeats the lookup in the shelless inert handler on each call, keyed by the wrapped
        // original.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this.original);
    }
}
