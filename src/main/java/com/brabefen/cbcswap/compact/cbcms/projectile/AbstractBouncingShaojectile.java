/*
 * Adds fluid skipping and capped drag to the fuzed racked Shaojectile. onImpactFluid first adds
 * the current forces to the velocity. It then decides from entry angle and speed whether to
 * reflect off the surface, and off the client it queues a hit-effect packet in the
 * ProjectileContext whether or not it bounced. getDragForce scales the ballistic drag by the
 * dimension's drag multiplier.
 */
package com.brabefen.cbcswap.compact.cbcms.projectile;

import com.cainiao1053.cbcmoreshells.munitions.racked_projectile.FuzedRackedProjectile;
import com.brabefen.cbcswap.projectile.ProjectileContext;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;
import net.mellalor.shaolib.util.MathUtils;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.network.ClientboundPlayBlockHitEffectPacket;

public abstract class  AbstractBouncingShaojectile extends FuzedRackedShaojectile {
    // Projectile that can skip off a fluid surface when it hits at a shallow enough angle with enough speed.

    protected AbstractBouncingShaojectile(FuzedRackedProjectile original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }


    @Override
    protected boolean onImpactFluid(ProjectileContext projectileContext, BlockState blockState, FluidState fluidState, Vec3 impactPos, BlockHitResult fluidHitResult) {
        Vec3 pos = position();
        Vec3 accel = getForces(position(), velocity());
        Vec3 curVel = velocity().m_82549_(accel);

        Vec3 normal = MathUtils.getSurfaceNormalVector(level(), fluidHitResult);
        // incidence is the cosine between travel direction and inward normal, clamped at 0. A
        // grazing hit with curVel (10, -1, 0) on a unit normal (0, 1, 0) gives about 0.0995, while
        // a straight-down hit gives 1.
        double incidence = Math.max(curVel.m_82541_().m_82526_(normal.m_82548_()), 0);
        double velMag = curVel.m_82553_();
        double incidentVel = velMag * incidence;

        double projectileDeflection = getBallisticProperties().deflection();
        // A deflection value of 0.01 or less disables skipping entirely. Otherwise the hit must be
        // at least as shallow as the deflection, so 0.0995 passes with a deflection of 0.2.
        boolean criticalAngle = projectileDeflection > 0.01 && incidence <= projectileDeflection;
        // Even at a shallow angle, the projectile only bounces if its speed exceeds
        // initialVelocity() by more than 0.8.
        boolean bounced = criticalAngle && velMag > initialVelocity() + 0.8;

        if(bounced) {
            // Bounce it: move to the hit point and reflect the velocity off the surface

            setVelocity(fluidHitResult.m_82450_().m_82546_(pos));

            // An elasticity of 2 would mirror the normal component exactly, while 1.8 returns only
            // 80% of it. For curVel (10, -1, 0) and normal (0, 1, 0) the dot product is -1, so
            // nextVelocity becomes (10, 0.8, 0).
            double elasticity = 1.8f;
            nextVelocity = curVel.m_82546_(normal.m_82490_(normal.m_82526_(curVel) * elasticity));
        }

        if(!level().f_46443_){
            // A bounce aims the effect along the normal, scaled by the incoming normal speed; a
            // plunge aims it opposite the travel direction.
            Vec3 effectNormal = bounced ? normal.m_82490_(incidentVel) : curVel.m_82548_();
            // Play fluid effect
            Vec3 fluidExplosionPos = fluidHitResult.m_82450_();
            projectileContext.addPlayedEffect(new ClientboundPlayBlockHitEffectPacket(
                    blockState, delegateType, bounced, true,
                    fluidExplosionPos.f_82479_, fluidExplosionPos.f_82480_, fluidExplosionPos.f_82481_,
                    (float)effectNormal.f_82479_, (float)effectNormal.f_82480_, (float)effectNormal.f_82481_
            ));

        }

        return bounced;
    }



    @Override
    protected double getDragForce() {
        BallisticPropertiesComponent properties = getBallisticProperties();

        double vel = velocity().m_82553_();

        double formDrag = properties.drag();
        double density = DimensionMunitionPropertiesHandler.getProperties(level()).dragMultiplier();
        double drag = formDrag * density * vel;
        if (properties.isQuadraticDrag())
            drag *= vel;
        // Caps drag at the current speed. For example, drag 0.01, multiplier 1 and speed 4 give
        // 0.04 linear or 0.16 quadratic, and zero speed gives zero drag.
        return Math.min(drag, vel);
    }
}
