/*
 * Server-side big-cannon round created from a big-cannon projectile. It exposes charge, recoil and
 * squib values from a properties component that subclasses supply, plus an optional tracer item
 * that lazy ticks sync with the in-ground flag. On a block hit, incidence-scaled momentum is
 * compared with the block's armor toughness to choose bounce, penetrate or stop, and the round
 * loses mass. A broken block becomes air and can queue an over-penetration explosion; otherwise a
 * small spall explosion and the block's sound are played. onImpact can then add to the shatter
 * flag that is returned.
 */
package com.brabefen.cbcswap.projectile;

import com.brabefen.cbcswap.index.CBCSWAPTokens;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile.ImpactResult.KinematicOutcome;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.ShaoLibMod;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.util.MathUtils;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesHandler;
import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesProvider;
import rbasamoyai.createbigcannons.config.CBCCfgMunitions;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.index.CBCDamageTypes;
import rbasamoyai.createbigcannons.munitions.CannonDamageSource;
import rbasamoyai.createbigcannons.munitions.ImpactExplosion;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public abstract class AbstractBigCannonShaojectile extends AbstractCannonShaojectile {
    /**
     * The empty stack stands for no tracer item.
     */
    protected ItemStack tracer = ItemStack.f_41583_;
    protected AbstractBigCannonShaojectile(@NotNull AbstractBigCannonProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    @Override
    protected DamageSource getEntityDamage(Entity entity) {
        // Damage uses the BIG_CANNON_PROJECTILE type; whether entity armor is bypassed comes from
        // the damage properties.
        return new CannonDamageSource(CannonDamageSource.getDamageRegistry(this.level()).m_246971_(CBCDamageTypes.BIG_CANNON_PROJECTILE), this.getDamageProperties().ignoresEntityArmor());
    }

    /**
     * The four charge and recoil getters below read this component.
     */
    @NotNull
    protected abstract BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties();

    public float addedChargePower() {
        return this.getBigCannonProjectileProperties().addedChargePower();
    }

    public float minimumChargePower() {
        return this.getBigCannonProjectileProperties().minimumChargePower();
    }

    public boolean canSquib() {
        return this.getBigCannonProjectileProperties().canSquib();
    }

    public float addedRecoil() {
        return this.getBigCannonProjectileProperties().addedRecoil();
    }

    public boolean hasTracer() {
        // A tracer shows if the round carries a tracer item or config makes all rounds tracers,
        // but never once it is in the ground.
        return (!this.getTracer().m_41619_() || CBCConfigs.SERVER.munitions.allBigCannonProjectilesAreTracers.get()) && !this.isInGround();
    }

    public ItemStack getTracer() {
        return this.tracer;
    }

    public void setTracer(ItemStack stack) {
        // Null and empty stacks are both stored as the empty stack, so getTracer does not return
        // null.
        this.tracer = stack == null || stack.m_41619_() ? ItemStack.f_41583_ : stack;
    }

    public void syncTracer(){
        NetworkSynchronizer.syncToClient(this,
                CBCSWAPTokens.BIG_TRACER,
                CBCSWAPTokens.IN_GROUND
        );
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        syncTracer();
    }

    @Override
    protected ImpactResult calculateBlockPenetration(ProjectileContext projectileContext, BlockState state, BlockHitResult blockHitResult) {
        BlockPos pos = blockHitResult.m_82425_();
        Vec3 hitLoc = blockHitResult.m_82450_();

        BallisticPropertiesComponent ballistics = this.getBallisticProperties();
        BlockArmorPropertiesProvider blockArmor = BlockArmorPropertiesHandler.getProperties(state);

        boolean unbreakable = projectileContext.griefState() == CBCCfgMunitions.GriefState.NO_DAMAGE || state.m_60800_(this.level(), pos) == -1.0F;

        Vec3 accel = this.getForces(this.position(), this.velocity());
        Vec3 curVel = this.velocity().m_82549_(accel);
        Vec3 normal = MathUtils.getSurfaceNormalVector(this.level(), blockHitResult);
        double incidence = Math.max(0.0, curVel.m_82541_().m_82526_(normal.m_82548_()));
        double velMag = curVel.m_82553_();
        double mass = this.projectileMass();
        double bonusMomentum = 1.0
                + Math.max(
                0.0,
                (velMag - CBCConfigs.SERVER.munitions.minVelocityForPenetrationBonus.getF())
                        * CBCConfigs.SERVER.munitions.penetrationBonusScale.getF()
        );
        double incidentVel = velMag * incidence;
        double momentum = mass * incidentVel * bonusMomentum;
        double toughness = blockArmor.toughness(this.level(), state, pos, true);
        // At or below about zero the momentum overcomes the block: toughness 10 against momentum
        // 12 gives -2.
        double toughnessPenalty = toughness - momentum;

        double hardnessPenalty = blockArmor.hardness(this.level(), state, pos, true) - ballistics.penetration();
        // Unlike the autocannon model, this penalty can be negative and raises bounce odds:
        // hardness 3 against penetration 5 gives a bonus of 3, while hardness at least penetration
        // + 1 gives 0.
        double bounceBonus = Math.max(1.0 - hardnessPenalty, 0.0);
        double projectileDeflection = ballistics.deflection();

        double baseChance = CBCConfigs.SERVER.munitions.baseProjectileBounceChance.getF();
        // The angle-based chance is scaled by bounceBonus, so it can exceed 1.
        double bounceChance = projectileDeflection < 0.01 || incidence > projectileDeflection ? 0.0 : Math.max(baseChance, 1.0 - incidence / projectileDeflection) * bounceBonus;

        boolean surfaceImpact = this.canHitSurface();

        KinematicOutcome outcome;
        // Breaking needs momentum within 0.01 of the block toughness or above it, and a breakable
        // block.
        boolean blockBroken = toughnessPenalty < 0.01 && !unbreakable;
        // Bounce is tested first, so a round can bounce off a block it could break; PENETRATE is
        // chosen only on the server.
        if (surfaceImpact && CBCConfigs.SERVER.munitions.projectilesCanBounce.get() && this.level().m_213780_().m_188500_() < bounceChance) {
            outcome = KinematicOutcome.BOUNCE;
        } else if (blockBroken && !this.level().f_46443_) {
            outcome = KinematicOutcome.PENETRATE;
        } else {
            outcome = KinematicOutcome.STOP;
        }

        boolean shatter =
                surfaceImpact
                        && outcome != KinematicOutcome.BOUNCE
                        && hardnessPenalty > ballistics.toughness();

        // Example: hardness penalty 1, toughness 4 and incident speed 2 give (1 + 1) × 4 / 2 = 4
        // mass lost.
        float durabilityPenalty = ((float) Math.max(0.0, hardnessPenalty) + 1.0f) * (float) toughness / (float) incidentVel;

        // The hit is passed to the block state together with the wrapped original projectile.
        state.m_60669_(this.level(), state, blockHitResult, this.original);
        boolean bounced = outcome == KinematicOutcome.BOUNCE;
        Vec3 effectNormal;
        if (bounced) {
            // This uses the same 1.7 partial reflection as the autocannon model for the effect
            // direction.
            double elasticity = 1.7f;
            effectNormal = curVel.m_82546_(normal.m_82490_(normal.m_82526_(curVel) * elasticity));
        } else {
            effectNormal = curVel.m_82548_();
        }

        for (BlockState containedState : blockArmor.containedBlockStates(this.level(), state, pos.m_7949_(), true)) {
            projectileContext.addPlayedEffect(
                    new ClientboundPlayBlockHitEffectPacket(containedState, this.getDelegateType(), bounced, true, hitLoc.f_82479_, hitLoc.f_82480_, hitLoc.f_82481_,
                            (float) effectNormal.f_82479_, (float) effectNormal.f_82480_, (float) effectNormal.f_82481_)
            );
        }

        if (blockBroken) {
            // Below 0.0001 incident speed the mass is set straight to 0 rather than divided
            // through.
            this.setProjectileMass(incidentVel < 0.0001 ? 0.0f : Math.max(this.projectileMass() - durabilityPenalty, 0.0f));
            // Flags 11 combine neighbour update, client send and re-render.
            this.level().m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);

            if (surfaceImpact) {
                // Toughness 1 against momentum 10 gives ratio 0.1 and power 1.8; a ratio of 0.15
                // or more queues nothing.
                float ratio = (float) toughness / (float) momentum;
                float overPenetrationPower = ratio < 0.15f ? 2.0f - 2.0f * ratio : 0.0f;
                if (overPenetrationPower > 0.0f && outcome == KinematicOutcome.PENETRATE) {
                    projectileContext.queueExplosion(pos, overPenetrationPower);
                }
            }
        } else {

            // A stop leaves the round with no mass, while a bounce loses only half the penalty.
            if (outcome == KinematicOutcome.STOP) {
                this.setProjectileMass(0f);
            } else {
                this.setProjectileMass(incidentVel < 0.0001 ? 0.0f : Math.max(this.projectileMass() - durabilityPenalty / 2.0f, 0.0f));
            }

            // The spall explosion sits 2 blocks past the hit point along the flight direction,
            // with strength 2 and no block interaction.
            Vec3 spallLoc = hitLoc.m_82549_(curVel.m_82541_().m_82490_(2.0));
            ImpactExplosion explosion = new ImpactExplosion(this.level(), null, this.indirectArtilleryFire(false), spallLoc.f_82479_, spallLoc.f_82480_, spallLoc.f_82481_, 2.0f,
                    Level.ExplosionInteraction.NONE);
            CreateBigCannons.handleCustomExplosion(this.level(), explosion);

            SoundType sound = state.m_60827_();
            // Only the server plays the block's hit sound at the spall point.
            if (!this.level().f_46443_) {
                this.level().m_6263_(null, spallLoc.f_82479_, spallLoc.f_82480_, spallLoc.f_82481_, sound.m_56775_(), SoundSource.BLOCKS, sound.m_56773_(), sound.m_56774_());
            }
        }

        // onImpact can turn shatter on but never off.
        shatter |= this.onImpact(blockHitResult, new ImpactResult(outcome, shatter), projectileContext);

        ShaoLibMod.LOGGER.debug("outcome: {}, shatter: {} at {}", outcome, shatter, pos);

        // Unlike the autocannon model, the shatter flag is returned as computed, with no
        // server-side filter.
        return new ImpactResult(outcome, shatter);
    }



    public enum TrailType {
        NONE,
        LONG,
        SHORT
    }
}
