/*
 * Server-side autocannon round created from an autocannon projectile. It adds a tick-limited
 * lifetime, a running distance total, a tracer flag and its own block-impact model. Every tick
 * runs the parent tick, ages the round and pushes the in-ground flag to clients. Each lazy tick
 * pushes the ammo type, tracer and displacement. On a block hit, momentum built from mass,
 * incidence-scaled speed and a speed bonus decides bounce or stop, shatter, hit effects and block
 * damage, and then onImpact is called.
 */
package com.brabefen.cbcswap.projectile;

import com.brabefen.cbcswap.index.CBCSWAPTokens;
import com.brabefen.cbcswap.projectile.AbstractCannonShaojectile.ImpactResult.KinematicOutcome;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.util.MathUtils;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesHandler;
import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesProvider;
import rbasamoyai.createbigcannons.config.CBCCfgMunitions;
import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoType;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public abstract class AbstractAutocannonShaojectile extends AbstractCannonShaojectile {
    protected boolean isTracer = false;
    /**
     * Running total kept by tickAge and sent to clients as AA_DISPLACEMENT.
     */
    protected double displacement = 0;
    /**
     * Ticks left before the round is discarded; 60 unless setLifetime replaces it.
     */
    protected int ageRemaining = 60;

    protected AbstractAutocannonShaojectile(@NotNull AbstractAutocannonProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    /**
     * Adds the step from the previous position to the current one onto displacement, then counts
     * down; a lifetime of zero or less set before the first call discards the round on that call.
     */
    public void tickAge() {
        Vec3 prevPos = positionO();
        displacement += position().m_82554_(prevPos);

        ageRemaining--;
        if (ageRemaining <= 0) discard();
    }

    public boolean isTracer() {
        return isTracer;
    }

    public void setTracer(boolean tracer) {
        isTracer = tracer;
    }

    public void setLifetime(int lifetime) {
        ageRemaining = lifetime;
    }

    public void syncExtra(){
        NetworkSynchronizer.syncToClient(this,
                CBCSWAPTokens.AA_AMMO_TYPE,
                CBCSWAPTokens.AA_TRACER,
                CBCSWAPTokens.AA_DISPLACEMENT
        );
    }

    public void syncInGround(){
        NetworkSynchronizer.syncToClient(this, CBCSWAPTokens.IN_GROUND);
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        // Ammo type, tracer and displacement go out only on lazy ticks, not every tick.
        syncExtra();
    }

    @Override
    protected ImpactResult calculateBlockPenetration(ProjectileContext projectileContext, BlockState state, BlockHitResult blockHitResult) {
        BlockPos pos = blockHitResult.m_82425_();
        Vec3 hitLoc = blockHitResult.m_82450_();

        BallisticPropertiesComponent ballistics = this.getBallisticProperties();
        BlockArmorPropertiesProvider blockArmor = BlockArmorPropertiesHandler.getProperties(state);

        // A block counts as unbreakable when grief is NO_DAMAGE or its destroy speed is -1.
        boolean unbreakable = projectileContext.griefState() == CBCCfgMunitions.GriefState.NO_DAMAGE || state.m_60800_(this.level(), pos) == -1.0F;

        Vec3 accel = this.getForces(this.position(), this.velocity());
        Vec3 curVel = this.velocity().m_82549_(accel);
        Vec3 normal = MathUtils.getSurfaceNormalVector(this.level(), blockHitResult);
        // Cosine between the velocity and the inward normal, clamped at 0: 1 for a head-on hit, 0
        // for a grazing hit or one moving away.
        double incidence = Math.max(0.0, curVel.m_82541_().m_82526_(normal.m_82548_()));
        double velMag = curVel.m_82553_();
        double mass = this.projectileMass();
        // For example, speed 5, minimum 3 and scale 0.5 give 1 + 2 × 0.5 = 2, which doubles the
        // momentum.
        double bonusMomentum = 1.0 +
                Math.max(
                        0.0,
                        (velMag - CBCConfigs.SERVER.munitions.minVelocityForPenetrationBonus.getF())
                                * CBCConfigs.SERVER.munitions.penetrationBonusScale.getF()
                );
        double momentum = mass * velMag * incidence * bonusMomentum;

        double hardnessPenalty = Math.max(blockArmor.hardness(this.level(), state, pos, true) - ballistics.penetration(), 0.0);
        double projectileDeflection = ballistics.deflection();

        double baseChance = CBCConfigs.SERVER.munitions.baseProjectileBounceChance.getF();
        // With deflection 0.5 and incidence 0.2 the chance is max(base, 0.6); it is 0 when
        // deflection is below 0.01 or incidence exceeds it.
        double bounceChance = projectileDeflection < 0.01 || incidence > projectileDeflection ? 0.0 : Math.max(baseChance, 1.0 - incidence / projectileDeflection);

        // It is a surface hit only while no block has been penetrated yet (the last penetrated
        // state is air).
        boolean surfaceImpact = this.lastPenetratedBlock.m_60795_();

        KinematicOutcome outcome;
        if (surfaceImpact && CBCConfigs.SERVER.munitions.projectilesCanBounce.get() && this.level().m_213780_().m_188500_() < bounceChance) {
            outcome = KinematicOutcome.BOUNCE;
        } else {
            outcome = KinematicOutcome.STOP;
        }

        // The round shatters on a non-bouncing surface hit when block hardness beyond its
        // penetration exceeds its toughness.
        boolean shatter = surfaceImpact && outcome != KinematicOutcome.BOUNCE && hardnessPenalty > ballistics.toughness();

        // Effect packets, momentum loss and block damage happen only on the server.
        if (!this.level().f_46443_) {
            boolean bounced = outcome == KinematicOutcome.BOUNCE;

            Vec3 effectNormal;
            if (bounced) {
                // 2.0 would be a mirror reflection; 1.7 reverses the normal component and keeps 70%
                // of it, so the effect direction leans toward the surface.
                double elasticity = 1.7f;
                effectNormal = curVel.m_82546_(normal.m_82490_(normal.m_82526_(curVel) * elasticity));
            } else {
                effectNormal = curVel.m_82548_();
            }

            // One hit-effect packet per block state the armor provider reports for this position.
            for (BlockState containedState : blockArmor.containedBlockStates(this.level(), state, pos.m_7949_(), true)) {
                projectileContext.addPlayedEffect(
                        new ClientboundPlayBlockHitEffectPacket(containedState, this.getDelegateType(), bounced, true, hitLoc.f_82479_, hitLoc.f_82480_, hitLoc.f_82481_,
                                (float) effectNormal.f_82479_, (float) effectNormal.f_82480_, (float) effectNormal.f_82481_)
                );
            }

            if (hardnessPenalty > 0.01) {
                if (ballistics.toughness() < 0.01) {
                    momentum = 0.0;
                } else {
                    // For example, a penalty of half the toughness keeps 50% of the momentum; at
                    // least 25% is kept unless toughness is near zero, which removes all
                    // momentum.
                    momentum *= Math.max(0.25, 1.0 - hardnessPenalty / ballistics.toughness());
                }
            }

            if (!unbreakable) {
                // Momentum is rounded up to a whole damage amount, never below 0.
                CreateBigCannons.BLOCK_DAMAGE.damageBlock(pos.m_7949_(), Math.max(Mth.m_14165_(momentum), 0), state, this.level());
            }
        }

        // onImpact receives the raw shatter flag, while the returned flag is filtered below.
        this.onImpact(blockHitResult, new ImpactResult(outcome, shatter), projectileContext);

        // Since shatter implies no bounce, the returned flag is true exactly when on the server
        // with outcome STOP.
        return new ImpactResult(outcome, !(this.level().f_46443_ || !(shatter || outcome != KinematicOutcome.BOUNCE)));
    }


    public double getTotalDisplacement(){
        return displacement;
    }

    public void setTotalDisplacement(double value){
        this.displacement = value;
    }


    @Override
    public void tick() {
        super.tick();
        // Aging runs after the parent tick, so displacement includes this tick's move.
        tickAge();
        syncInGround();
    }

    public enum TrailType {
        NONE,
        LONG,
        SHORT
    }

    public AutocannonAmmoType getAutocannonRoundType(){
        // Every round of this kind reports the plain AUTOCANNON ammo type.
        return AutocannonAmmoType.AUTOCANNON;
    }

}
