/*
 * Server projectile that moves without chunk loading. Each tick it is discarded if it is too low
 * or too slow. Otherwise it casts the segment from its position to position plus velocity against
 * entities and then blocks, and subclasses react to the hits. Physics is integrated separately in
 * movementTick, where scale is the fraction of a tick being stepped.
 */
package net.mellalor.shaolib.projectile;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.api.LodRaycastAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NonLoadingProjectile extends Shaojectile {

    /**
     * With drag 1 the factor Math.pow(drag, scale) stays 1 for any scale.
     */
    protected double drag = 1d;
    protected double gravity = 0d;

    protected NonLoadingProjectile(@NotNull ShaoEntityType<?> type, @NotNull ServerLevel level) {
        super(type, level);
    }

    @Override
    public void tick() {

        // discard is expected to clear isAlive, which the next check relies on to skip movement
        // and life ticking.
        if (removeIf()) {
            discard();
        }

        // discarded
        if (!isAlive) {
            return;
        }

        moveNext();

        tickLife();
    }

    protected boolean removeIf() {
        Level level = level();
        double speedSqr = velocity().m_82556_();
        // Removed once below the level's minimum build height or once speed drops under about
        // 0.0316 blocks per tick, the square root of 0.001.
        return position.f_82480_ < level.m_141937_() || speedSqr < 0.001;
    }

    protected void moveNext() {
        ServerLevel level = level();

        Vec3 p = position();
        Vec3 v = velocity();
        Vec3 p_next = p.m_82549_(v);

        // Entity Hit - order matter
        EntityHitResult nearestEntityHit = hitEntity(level, position, p_next);
        if (nearestEntityHit != null) {
            onHitEntity(nearestEntityHit);
        }

        if (!isAlive) {
            return;
        }

        // Block Hit, fluids excluded
        BlockHitResult hitResult = hitBlock(level, position, p_next, false);
        if (hitResult != null) {
            onHitBlock(hitResult);
        }
    }

    protected boolean neglectUnloadedChunk() {
        return false;
    }

    protected abstract void onHitEntity(EntityHitResult hit);

    // raycast against actual or cached blocks, ships included
    @Nullable
    protected BlockHitResult hitBlock(ServerLevel level, Vec3 position, Vec3 nextPosition, boolean includeFluids) {
        return LodRaycastAPI.clipActualOrCachedIncludeShips(level, position, nextPosition,
                true,
                includeFluids,
                $ -> true);
    }

    private static void loadChunk(ServerLevel serverLevel, BlockPos pos) {
        ChunkLoader.getManagerForLevel(serverLevel).addOrUpdateChunkPos(pos.m_123341_() >> 4, pos.m_123343_() >> 4, 0);
    }

    protected abstract void onHitBlock(BlockHitResult hitResult);

    // raycast in entity selection level
    @Nullable
    protected EntityHitResult hitEntity(@NotNull Level level, Vec3 start, Vec3 end) {
        // Candidates come from the segment's box grown by 1 on every side. Each candidate's own
        // box is grown by 0.3 and clipped against the segment, and the entity whose hit point is
        // nearest to start by squared distance wins. Returns null if nothing is crossed.
        AABB detectionBox = new AABB(start, end).m_82400_(1.0);
        List<Entity> entities = level.m_6249_((Entity) null, detectionBox, Entity::m_6084_);

        Entity nearestEntity = null;
        double minDistance = Double.MAX_VALUE;

        for (Entity entity : entities) {
            AABB aabb = entity.m_20191_().m_82400_(0.3);
            Optional<Vec3> hitPos = aabb.m_82371_(start, end);
            if (hitPos.isPresent()) {
                double dist = start.m_82557_(hitPos.get());
                if (dist < minDistance) {
                    minDistance = dist;
                    nearestEntity = entity;
                }
            }
        }

        return nearestEntity != null ? new EntityHitResult(nearestEntity) : null;
    }

    @Override
    public void movementTick(double scale) {
        Vec3 v = velocity();
        Vec3 p = position();
        // Drag is applied as drag^scale so that substeps compound to one full tick. For example,
        // drag 0.99 at scale 1/3 gives about 0.99665 per call, which is 0.99 after three calls.
        // Gravity is taken off linearly, gravity * scale per call.
        Vec3 v_next = v.m_82490_(Math.pow(drag, scale)).m_82520_(0, -gravity * scale, 0);
        // Position advances with the velocity from before this step's drag and gravity.
        setPosition(p.m_82549_(v.m_82490_(scale)));
        setVelocity(v_next);
    }
}
