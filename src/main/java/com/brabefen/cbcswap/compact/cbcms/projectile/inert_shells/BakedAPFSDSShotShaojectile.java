/*
 * Wraps the addon's baked APFSDS shot as a shelless inert big-cannon shaojectile. Big-cannon,
 * damage and ballistic settings come from the shelless inert properties of the wrapped original,
 * and the lifetime is cached when the instance is created. It renders as the default state of the
 * baked APFSDS projectile block. setChargePower flags power above the configured charge limit and
 * applies the cached lifetime.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile.inert_shells;

import com.cainiao1053.cbcmoreshells.CBCMSBlocks;
import com.cainiao1053.cbcmoreshells.index.CBCMSMunitionPropertiesHandlers;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.baked_apfsds_shot.BakedAPFSDSShotProjectile;
import com.cainiao1053.cbcmoreshells.munitions.big_cannon.config.ShellessInertBigCannonProperties;
import com.brabefen.cbcswap.compact.cbcms.projectile.ShellessInertBigCannonShaojectile;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class BakedAPFSDSShotShaojectile extends ShellessInertBigCannonShaojectile {

    /**
     * Snapshot taken right after the super constructor call and reused by every setChargePower
     * call.
     */
    protected int lifetime = getAllProperties().lifetime();

    public BakedAPFSDSShotShaojectile(@NotNull BakedAPFSDSShotProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    public BlockState getRenderedBlockState() {
        // Uses the block's default state unchanged, so any orientation comes from that default.
        return CBCMSBlocks.BAKED_APFSDS_SHOT_PROJECTILE.getDefaultState();
    }

    @Override
    public void setChargePower(float power) {
        float maxCharges = this.getAllProperties().maxCharges();
        // Negative maxCharges means no limit. With maxCharges 5, power 5.1 sets the flag and power
        // 5 clears it.
        this.tooManyCharges = maxCharges >= 0.0F && power > maxCharges;

        // Uses the lifetime cached at construction, whatever power was passed.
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
        // Each call repeats the lookup in the shelless inert handler for the wrapped original.
        return CBCMSMunitionPropertiesHandlers.SHELLESS_INERT_BIG_CANNON_PROJECTILE.getPropertiesOf(this.original);
    }
}
