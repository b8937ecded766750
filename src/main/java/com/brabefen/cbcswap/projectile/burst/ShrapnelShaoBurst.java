/*
 * Gives burst sub-projectiles their effects on entities and blocks, and serves as the base for the
 * flak and grapeshot variants. Entity hits deal the configured damage through a damage source that
 * subclasses can replace. Block hits run the inherited handling first, then add partial block
 * damage limited by the block's toughness. After that they send block particles to nearby players
 * and play the block's hit sound. Sub-projectiles use a fixed 0.8 by 0.8 hitbox and a fixed trail
 * particle.
 */
package com.brabefen.cbcswap.projectile.burst;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.base.PartialBlockDamageManager;
import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesHandler;
import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel.ShrapnelBurst;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public class ShrapnelShaoBurst extends CBCShaojectileBurst{
    public ShrapnelShaoBurst(@NotNull ShrapnelBurst original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected void onSubProjectileHitEntity(EntityHitResult result, SubProjectile subProjectile) {
        EntityDamagePropertiesComponent properties = getProperties().damage();
        Entity entity = result.m_82443_();
        // If the damage properties are missing, or are set to ignore invulnerability, the timer is
        // cleared before the hit so that repeated fragments can all land within one cooldown. With
        // missing properties the damage is 0.
        if (properties == null || properties.ignoresInvulnerability()) entity.f_19802_ = 0;
        float damage = properties == null ? 0 : properties.entityDamage();
        entity.m_6469_(getDamageSource(), damage);
        // The timer is cleared again after the hit unless the properties ask the target to show as
        // invulnerable. Otherwise, the next fragment in the same tick is not blocked.
        if (properties == null || !properties.rendersInvulnerable()) entity.f_19802_ = 0;
    }

    @Override
    protected void onSubProjectileHitBlock(BlockHitResult result, SubProjectile subProjectile) {
        // The inherited block-hit handling runs before any damage, particles or sound are added
        // here.
        super.onSubProjectileHitBlock(result, subProjectile);
        BlockPos pos = result.m_82425_();
        BlockState state = level().m_46865_(pos).m_8055_(pos);

        // Unbreakable blocks (hardness -1) are never damaged
        if (state.m_60800_(level(), pos) != -1 && canDestroyBlock(state)) {
            // Block damage is the fragment's momentum, durability mass times speed, capped by the
            // block's toughness and truncated to an int. For example, a mass of 2 at speed 3 gives
            // 6, and a toughness of 4 lowers it to 4.
            Vec3 curVel = subProjectile.velocity;
            double momentum = getProperties().ballistics().durabilityMass() * curVel.m_82553_();
            double toughness = BlockArmorPropertiesHandler.getProperties(state).toughness(level(), state, pos, true);
            // The damage manager is given an immutable copy of the position.
            BlockPos immutablePos = pos.m_7949_();
            CreateBigCannons.BLOCK_DAMAGE.damageBlock(immutablePos, (int) Math.min(momentum, toughness), state, level(), PartialBlockDamageManager::voidBlock);
        }
        BlockParticleOption option = new BlockParticleOption(ParticleTypes.f_123794_, state);
        // Particles are sent only to players less than 32 blocks away, since the squared distance
        // must be below 1024. The negated comparison also skips a distance that is NaN.
        for (ServerPlayer player : level().m_6907_()) {
            if (!(player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 1024)) continue;
            level().m_8624_(player, option, true, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 20, .4, 2, .4, 1);
        }
        // The sound uses the hit block's own sound type at twice its normal volume.
        SoundType type = state.m_60827_();
        level().m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), type.m_56775_(), SoundSource.NEUTRAL, type.m_56773_() * 2f, type.m_56774_());
    }

    /**
     * Hook for limiting which blocks can be damaged. Here every state passes, and neither shown
     * subclass overrides it.
     */
    protected boolean canDestroyBlock(BlockState state) {
        return true;
    }

    @Nullable
    public ParticleOptions getTrailParticle() {
        return ParticleTypes.f_123762_;
    }

    @Override
    public double getSubProjectileWidth() {
        return 0.8;
    }

    @Override
    public double getSubProjectileHeight() {
        return 0.8;
    }

    /**
     * The shrapnel damage type is used by default. The flak and grapeshot variants override only
     * this method, and all three take the armor-bypass flag from the damage properties.
     */
    protected DamageSource getDamageSource() {
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(level()).m_246971_(CBCDamageTypes.SHRAPNEL), getProperties().damage().ignoresEntityArmor());
    }
}
