/*
 * Burst projectile that tracks a list of sub-projectiles, each an offset from the burst's position
 * plus its own velocity. moveNext skips the base class's whole-burst checks and runs cbcTickClip
 * on every move. That clips each sub-projectile over one velocity step, handles any hit and
 * removes that sub-projectile, and then the proxy is sent. movementTick moves each offset and lets
 * the subclass apply forces. Each tick then syncs the list to clients and counts age until
 * removeIf reports that age has reached getLifetime.
 */
package com.brabefen.cbcswap.projectile;

import com.brabefen.cbcswap.index.CBCSWAPTokens;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.network.NetworkSynchronizer;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;

import rbasamoyai.ritchiesprojectilelib.projectile_burst.ProjectileBurst;

public abstract class ShaojectileBurst extends AbstractShaojectileBase {

    protected int age = 0;

    /**
     * getSubProjectiles returns this list itself, not a copy, and removals during clipping go
     * through the iterator.
     */
    protected final List<SubProjectile> subProjectiles = new LinkedList<>();
    protected final ProjectileBurst original;

    protected ShaojectileBurst(
            @NotNull ProjectileBurst original,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    )
    {
        super(original.m_6095_(), type, level);
        this.original = original;
    }

    @Override
    public void cbcMovementTick(double scale)
    {
        Iterator<SubProjectile> iter = subProjectiles.iterator();
        while (iter.hasNext())
        {
            SubProjectile subProjectile = iter.next();
            // applyForces runs after the offset moves, so any change it makes to velocity takes
            // effect in the next step.
            subProjectile.displacement = subProjectile.displacement.m_82549_(subProjectile.velocity.m_82490_(scale));
            applyForces(subProjectile, scale);
        }
    }

    @Override
    public void movementTick(double scale)
    {
        cbcMovementTick(scale);
    }

    protected void tickAge()
    {
        age ++;
    }

    @Override
    protected void moveNext()
    {
        cbcTickClip();
        proxy().send();
    }

    protected void syncSubProjectiles()
    {
        NetworkSynchronizer.syncToClient(this, CBCSWAPTokens.BURST_SUBS);
    }

    @Override
    protected void cbcTickClip()
    {
        Iterator<SubProjectile> iter = subProjectiles.iterator();
        while (iter.hasNext())
        {
            SubProjectile subProjectile = iter.next();
            HitResult result = clipAndDamage(subProjectile);
            // A miss keeps the sub-projectile for later moves, while a hit ends it after its
            // handler runs.
            if(result.m_6662_() != HitResult.Type.MISS)
            {
                onSubProjectileHit(result, subProjectile);
                iter.remove();
            }
        }
    }


    @Override
    public void tick()
    {
        super.tick();
        // Sync follows super.tick so clients get the list as that tick left it.
        syncSubProjectiles();
        tickAge();
    }

    @Override
    protected boolean removeIf()
    {
        // age counts completed ticks from 0, so with a lifetime of 3 this turns true once three
        // ticks have completed.
        return age >= getLifetime();
    }

    protected abstract int getLifetime();
    protected abstract void applyForces(SubProjectile subProjectile, double scale);

    protected HitResult clipAndDamage(SubProjectile subProjectile)
    {
        Vec3 vel = subProjectile.velocity;
        // The segment starts at the world point built from the offset and the burst position and
        // spans one velocity step.
        Vec3 start = subProjectile.displacement.m_82549_(position);
        Vec3 end = start.m_82549_(vel);
        double halfHeight = getSubProjectileHeight() / 2.0;
        double halfWidth = getSubProjectileWidth() / 2.0;

        // A null block result is replaced with one built at end, so hitResult is never null below.
        HitResult hitResult = Optional.ofNullable(hitBlock(level, start, end, false))
                .orElse(BlockHitResult.m_82426_(end, Direction.UP, BlockPos.f_121853_));

        // A block hit moves end to the point the block result reports, so the entity search stops
        // at the block.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            end = hitResult.m_82450_();
        }

        // Box of one sub-projectile centred on start: for example, width 0.5 and height 1 give
        // start ±0.25 on x and z and start ±0.5 on y.
        AABB aabb = new AABB(start.f_82479_ - halfWidth, start.f_82480_ - halfHeight, start.f_82481_ - halfWidth,
                start.f_82479_ + halfWidth, start.f_82480_ + halfHeight, start.f_82481_ + halfWidth);

        HitResult entityHit = ProjectileUtil.m_150175_(level(), null, start, end, aabb.m_82369_(vel).m_82400_(1.0f), this::canHitEntity, (float) halfWidth);

        // An entity hit takes priority over the block result.
        if (entityHit != null) {
            hitResult = entityHit;
        }

        return hitResult;
    }

    public void addSubProjectile(double dispX, double dispY, double dispZ, double velX, double velY, double velZ)
    {
        subProjectiles.add(new SubProjectile(new Vec3(dispX, dispY, dispZ), new Vec3(velX, velY, velZ)));
    }

    public int getSubProjectileCount()
    {
        return subProjectiles.size();
    }

    public List<SubProjectile> getSubProjectiles()
    {
        return subProjectiles;
    }

    public abstract double getSubProjectileWidth();
    public abstract double getSubProjectileHeight();

    public static class SubProjectile{
        public Vec3 displacement;
        public Vec3 velocity;

        public SubProjectile(Vec3 displacement, Vec3 velocity) {
            this.displacement = displacement;
            this.velocity = velocity;
        }

        public ProjectileBurst.SubProjectile convert() {
            return new ProjectileBurst.SubProjectile(
                    new double[]{displacement.f_82479_, displacement.f_82480_, displacement.f_82481_},
                    new double[]{velocity.f_82479_, velocity.f_82480_, velocity.f_82481_}
            );
        }
    }

    public boolean isPickable() {
        return false;
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Targets with the f_19794_ flag set are skipped as well.
        return super.canHitEntity(target) && !target.f_19794_;
    }

    protected void onSubProjectileHit(HitResult result, SubProjectile subProjectile)
    {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            onSubProjectileHitEntity((EntityHitResult)result, subProjectile);
        } else if (type == HitResult.Type.BLOCK) {
            onSubProjectileHitBlock((BlockHitResult)result, subProjectile);
        }

        if (type != HitResult.Type.MISS) {
            // Any non-miss hit also raises a game event from the original burst at the
            // sub-projectile's world position.
            level().m_220400_(original, GameEvent.f_157777_, subProjectile.displacement.m_82549_(position));
        }
    }

    /**
     * Does nothing here; subclasses override it to act on entity hits.
     */
    protected void onSubProjectileHitEntity(EntityHitResult result, SubProjectile subProjectile)
    {

    }

    protected void onSubProjectileHitBlock(BlockHitResult result, SubProjectile subProjectile)
    {
        BlockState blockState = level().m_8055_(result.m_82425_());
        blockState.m_60669_(level(), blockState, result, original);
    }

    public static record Wrapper(List<SubProjectile> subProjectiles){

    }

}
