/*
 * Adapts a Create Big Cannons projectile burst into a group of sub-projectiles that move under
 * configured drag and gravity. Each tick, applyForces first scales a sub-projectile's velocity
 * down by the drag fraction and then adds gravity. Both forces are read from the burst's
 * ballistics and multiplied by the current dimension's settings. Lifetime also comes from those
 * burst properties, and cannon projectiles are excluded as targets. The static spawnConeBurst
 * fills any burst with randomized velocities spread in a cone around an initial velocity, then
 * spawns it.
 */
package com.brabefen.cbcswap.projectile.burst;

import com.brabefen.cbcswap.projectile.ShaojectileBurst;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;
import rbasamoyai.createbigcannons.munitions.fragment_burst.ProjectileBurstProperties;

public abstract class CBCShaojectileBurst extends ShaojectileBurst {

    protected CBCShaojectileBurst(@NotNull CBCProjectileBurst original, @NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(original, type, level);
    }

    /**
     * The drag grows linearly with speed, or with its square when the drag is quadratic. For
     * example, with a drag of 0.01, a multiplier of 1 and a magnitude of 2, the result is 0.02, or
     * 0.04 when quadratic.
     */
    protected double getDragCoefficient(double magnitude) {
        BallisticPropertiesComponent properties = getProperties().ballistics();
        double drag = properties.drag() * DimensionMunitionPropertiesHandler.getProperties(level()).dragMultiplier() * magnitude;
        if (properties.isQuadraticDrag()) drag *= magnitude;
        // The cap at magnitude keeps the fraction that applyForces derives at or below 1, so drag
        // can slow a sub-projectile to zero but cannot reverse it.
        return Math.min(drag, magnitude);
    }

    @Override
    protected int getLifetime() {
        return getProperties().lifetime();
    }

    protected ProjectileBurstProperties getProperties() {
        return CBCMunitionPropertiesHandlers.PROJECTILE_BURST.getPropertiesOf(original);
    }

    protected double getGravity() {
        BallisticPropertiesComponent properties = getProperties().ballistics();
        return properties.gravity() * DimensionMunitionPropertiesHandler.getProperties(level()).gravityMultiplier();
    }

    @Override
    public boolean canHitEntity(Entity target) {
        // Cannon projectiles are excluded before the inherited rule is consulted, so fragments
        // pass through shells in flight.
        return target instanceof AbstractCannonProjectile ? false : super.canHitEntity(target);
    }

    @Override
    protected void applyForces(SubProjectile sub, double scale) {
        double length = sub.velocity.m_82553_();
        // The drag is turned into a fraction of the velocity. For example, 0.04 at speed 2 gives
        // 0.02, a two-percent slowdown. Below a speed of 0.01 the fraction is 1, which zeroes the
        // velocity and also avoids dividing by a near-zero length.
        double drag = length < 0.01 ? 1.0 : getDragCoefficient(length) / length;
        sub.velocity = sub.velocity.m_82546_(sub.velocity.m_82490_(drag));
        // Gravity is applied after drag and is multiplied by scale, so it is not reduced by this
        // tick's drag.
        sub.velocity = sub.velocity.m_82520_(0.0, getGravity() * scale, 0.0);
    }

    public static <T extends ShaojectileBurst> T
    spawnConeBurst(ServerLevel level,
                    Supplier<T> factory,
                    Vec3 position,
                    Vec3 initialVelocity,
                    int count,
                    double spread) {
        T burst = factory.get();
        burst.setPosition(position);
        Vec3 forward = initialVelocity.m_82541_();
        // Right is the cross product of forward and world up, and up is the cross product of
        // forward and right, which gives two axes perpendicular to forward. If the velocity points
        // straight up or down, both become zero and every sub-projectile flies along forward with
        // no sideways spread.
        Vec3 right = forward.m_82537_(new Vec3(Direction.UP.m_253071_()));
        Vec3 up = forward.m_82537_(right);
        double length = initialVelocity.m_82553_();
        RandomSource random = level.m_213780_();
        for (int i = 0; i < count; i++) {
            // Each sub-projectile moves at 1.4 to 1.6 times the initial speed. For example, a
            // length of 2 and a random draw of 0.5 give 3.0.
            double velScale = length * (1.4 + 0.2 * random.m_188500_());
            // The difference of two uniform draws gives a starting offset between -0.0625 and
            // 0.0625 on each axis, more likely near zero.
            double rx = (random.m_188500_() - random.m_188500_()) * 0.0625;
            double ry = (random.m_188500_() - random.m_188500_()) * 0.0625;
            double rz = (random.m_188500_() - random.m_188500_()) * 0.0625;
            // The sideways parts are each up to velScale times spread in either direction. For
            // example, a velScale of 3.0 and a spread of 0.1 allow up to ±0.3 along right and
            // along up.
            Vec3 vel = forward.m_82490_(velScale)
                    .m_82549_(right.m_82490_((random.m_188500_() - random.m_188500_()) * velScale * spread))
                    .m_82549_(up.m_82490_((random.m_188500_() - random.m_188500_()) * velScale * spread));
            burst.addSubProjectile(rx, ry, rz, vel.f_82479_, vel.f_82480_, vel.f_82481_);
        }
        // The burst may hold fewer sub-projectiles than were requested. The shortfall is logged,
        // and the burst still spawns with whatever it holds.
        if (burst.getSubProjectileCount() != count) {
            CreateBigCannons.LOGGER.info("Projectile burst failed to spawn {} out of {} projectiles", count - burst.getSubProjectileCount(), count);
        }
        burst.spawn();
        return burst;
    }
}
