/*
 * Base for server-side projectiles that carry a delegate entity type and switch between plain hit
 * checks and a subclass's clip logic. Each move, moveNext checks entities and then blocks along
 * the step from the position by the velocity. Any hit restarts a countdown through
 * convertToOriginalClip, and while that countdown is nonzero moveNext also runs cbcTickClip and
 * sends the proxy. tick rebuilds the bounding box before the superclass tick and lowers the
 * countdown after it.
 */
package com.brabefen.cbcswap.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.projectile.NonLoadingProjectile;
import net.mellalor.shaolib.projectile.ShaoEntityType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Projectile that stands in for a delegate entity type. A short countdown decides when the CBC
 * clip logic runs after the plain hit checks.
 */
public abstract class AbstractShaojectileBase extends NonLoadingProjectile {
    private static final AABB INITIAL_AABB = new AABB(0D, 0D, 0D, 2D, 2D, 2D);

    protected boolean noGravity = false;
    protected final EntityType<?> delegateType;
    protected AABB bb = INITIAL_AABB;
    /**
     * Clip countdown: set to 2 by any hit and lowered by one per tick, with the decrement stopping
     * at 0.
     */
    protected int delegateScore = 0;
    @Nullable
    protected Entity owner;
    protected boolean inGround = false;

    protected AbstractShaojectileBase(
            @NotNull EntityType<?> delegateType,
            @NotNull ShaoEntityType<?> type,
            @NotNull ServerLevel level
    )
    {
        super(type, level);
        this.delegateType = delegateType;
    }

    @Nullable
    public Entity owner()
    {
        return owner;
    }

    public FluidState fastGetFluidState()
    {
        // When hasChunk is false the level is not queried, and a fixed fluid state from Fluids is
        // returned instead.
        return hasChunk() ? level().m_6425_(blockPosition()) : Fluids.f_76191_.m_76145_();
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult)
    {
        convertToOriginalClip();
    }

    public void setInGround(boolean inGround) {
        this.inGround = inGround;
    }

    @Override
    protected void onHitBlock(BlockHitResult result)
    {
        convertToOriginalClip();
    }

    public boolean isNoGravity()
    {
        return noGravity;
    }

    // After a hit, the CBC clip logic stays active for a couple of ticks
    protected void convertToOriginalClip(){ delegateScore = 2; }
    protected void tickDelegateScore() { if(delegateScore > 0) delegateScore --; }
    /**
     * Starting from 2, two calls to tickDelegateScore bring the score to 0, so this stays true for
     * two ticks after a hit.
     */
    protected boolean useCbcClip() { return delegateScore != 0; }
    protected abstract void cbcMovementTick(double scale);

    @Override
    protected void moveNext()
    {
        ServerLevel level = level();
        Vec3 nextPos = position().m_82549_(velocity());

        // Both checks run, so one step can trigger both, and either one sets the score before
        // useCbcClip is read below, so clip logic runs in the same move.
        EntityHitResult nearestEntityHit = hitEntity(level, position, nextPos);
        if(nearestEntityHit != null) onHitEntity(nearestEntityHit);

        BlockHitResult hitResult = hitBlock(level, position, nextPos, true);
        // Null results, MISS results and results whose m_82436_ flag is set do not count as block
        // hits.
        if (hitResult != null && hitResult.m_6662_() != HitResult.Type.MISS && !hitResult.m_82436_()) {
            onHitBlock(hitResult);
        }

        if(useCbcClip()) {
            cbcTickClip();
            syncMovement();
        }
    }

    protected void syncMovement()
    {
        proxy().send();
    }

    public void tickBoundingBox()
    {
        // Box centred on position: for example, position (10, 64, 10) with width 2 and height 3
        // spans (9, 62.5, 9) to (11, 65.5, 11).
        setBoundingBox(new AABB(
                position.f_82479_ - this.getBbWidth() / 2.0F,
                position.f_82480_ - this.getBbHeight() / 2.0F,
                position.f_82481_ - this.getBbWidth() / 2.0F,
                position.f_82479_ + this.getBbWidth() / 2.0F,
                position.f_82480_ + this.getBbHeight() / 2.0F,
                position.f_82481_ + this.getBbWidth() / 2.0F
        ));
    }

    @Override
    public void tick()
    {
        // The box is rebuilt first so the superclass tick sees it at the current position, and a
        // score of 2 set inside super.tick ends this tick at 1.
        tickBoundingBox();
        super.tick();
        tickDelegateScore();
    }

    protected abstract void cbcTickClip();

    public void setNoGravity(boolean isNoGravity)
    {
        this.noGravity = isNoGravity;
    }

    protected boolean canHitEntity(Entity candidate)
    {
        if(!candidate.m_271807_()) return false;
        Entity owner = this.owner();
        // Candidates failing their own m_271807_ check are never hit, and when there is an owner,
        // candidates that the owner's m_20365_ check accepts are excluded too.
        return owner == null || !owner.m_20365_(candidate);
    }

    public boolean isInGround() {return inGround;}

    public float getBbWidth()
    {
        return 2;
    }

    public EntityType<?> getDelegateType()
    {
        return delegateType;
    }

    public final AABB getBoundingBox()
    {
        return bb;
    }

    public void setBoundingBox(AABB bb)
    {
        this.bb = bb;
    }

    public float getBbHeight()
    {
        return 3;
    }

}
