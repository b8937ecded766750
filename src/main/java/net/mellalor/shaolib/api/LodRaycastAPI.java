/*
 * Static entry points for block raycasts, all answered by LodRaycasts, which reads either live
 * blocks where loaded and the cache elsewhere, or the cache alone. Ship hits from
 * LodRaycasts.clipOnlyShips are merged with world hits by nearest, which keeps the hit closer to
 * the ray start. raycast with an Options record is the general form: the Provider picks the block
 * source, and the ship flag and filter decide whether ships take part. Each method that takes a
 * Level ends up casting it to ServerLevel, so none may be called with a client level.
 */
package net.mellalor.shaolib.api;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.valkyrienskies.core.api.ships.Ship;

/**
 * Block raycasts over live blocks where a chunk is loaded and ShaoLib's cache elsewhere, with
 * optional ship blocks. The traversal itself is LodRaycasts'.
 */
public class LodRaycastAPI {

    /**
     * Sample spacing of the coarse pass of the corrected clips, in blocks.
     */
    private static final double ROUGH_STEP = 1.0;

    /**
     * How many blocks before the coarse hit fastCorrectedClip checks precisely.
     */
    private static final double FAST_CORRECTION = 2.0;

    @NotNull
    public static BlockHitResult clipActualOrCached(Level level, Vec3 start, Vec3 end, boolean includeFluids) {
        // Differs from clipPurelyCached only in the final flag, which is false here and true
        // there.
        return LodRaycasts.hasOcclusion((ServerLevel) level, start, end, includeFluids, false);
    }

    @NotNull
    public static BlockHitResult clipPurelyCached(Level level, Vec3 start, Vec3 end, boolean includeFluids) {
        return LodRaycasts.hasOcclusion((ServerLevel) level, start, end, includeFluids, true);
    }

    /**
     * A coarse pass samples the ray every ROUGH_STEP blocks; the precise pass then runs from
     * {@code correction} blocks before the coarse hit (or before end, when the coarse pass
     * misses) to end. The coarse pass sees blocks only, so with fluids the precise pass covers
     * the whole segment.
     */
    @NotNull
    public static BlockHitResult clipActualOrCachedAndCorrected(Level level, Vec3 start, Vec3 end, double correction, boolean includeFluids) {
        ServerLevel serverLevel = (ServerLevel) level;
        // Returns at once, so the correction value has no effect when fluids are included.
        if (includeFluids) return LodRaycasts.hasOcclusion(serverLevel, start, end, true, false);
        Vec3 dir = end.m_82546_(start).m_82541_();
        BlockHitResult rough = LodRaycasts.roughClipBlock(serverLevel, start, dir, start.m_82554_(end), ROUGH_STEP, false);
        // Example: on a 20-block ray whose coarse hit lies 10 blocks out, correction 2 starts the
        // precise pass 8 blocks along. A coarse hit 1 block out gives max(0, -1) = 0, the ray
        // start.
        double from = Math.max(0, start.m_82554_(rough.m_82450_()) - correction);
        // dir is a unit vector, so scaling it by from moves the start exactly that many blocks
        // along the ray. The precise pass runs on to end, not just to the coarse hit.
        return LodRaycasts.hasOcclusion(serverLevel, start.m_82549_(dir.m_82490_(from)), end, includeFluids, false);
    }

    /**
     * Never null: a miss at end when neither the world nor a ship is hit.
     */
    @NotNull
    public static BlockHitResult fastCorrectedClip(Level level, Vec3 start, Vec3 end, boolean includeFluids, Predicate<Ship> shipFilter) {
        // transformResult is true, so ship hits come back in the form clipOnlyShips gives for that
        // flag. Only a double miss yields null, which is replaced here by a miss at end.
        BlockHitResult hit = clipActualOrCachedAndCorrectedIncludeShips(level, start, end, true, includeFluids, FAST_CORRECTION, shipFilter);
        return hit != null ? hit : LodRaycasts.miss(end);
    }

    /**
     * The nearer of the world hit and the ship hit (LodRaycasts.clipOnlyShips with
     * transformResult), or null when neither is hit.
     */
    @Nullable
    public static BlockHitResult clipActualOrCachedIncludeShips(Level level, Vec3 start, Vec3 end, boolean transformResult, boolean includeFluids, Predicate<Ship> shipFilter) {
        // The ship cast always runs, even when the world cast already hits, because a ship may lie
        // nearer.
        return nearest(start, clipActualOrCached(level, start, end, includeFluids),
                LodRaycasts.clipOnlyShips(level, start, end, transformResult, shipFilter));
    }

    @Nullable
    public static BlockHitResult clipActualOrCachedAndCorrectedIncludeShips(Level level, Vec3 start, Vec3 end, boolean transformResult, boolean includeFluids, double correction, Predicate<Ship> shipFilter) {
        return nearest(start, clipActualOrCachedAndCorrected(level, start, end, correction, includeFluids),
                LodRaycasts.clipOnlyShips(level, start, end, transformResult, shipFilter));
    }

    @Nullable
    private static BlockHitResult nearest(Vec3 start, BlockHitResult world, BlockHitResult ship) {
        // Both arguments must be non-null results.
        boolean worldHit = world.m_6662_() != HitResult.Type.MISS;
        if (ship.m_6662_() == HitResult.Type.MISS) return worldHit ? world : null;
        if (!worldHit) return ship;
        // Squared distances order the same as plain distances without a square root. A ship wins
        // only when strictly nearer, so ties go to the world hit.
        return start.m_82557_(ship.m_82450_()) < start.m_82557_(world.m_82450_()) ? ship : world;
    }

    /**
     * Casts one ray as the options say; the batch API casts each of its rays through here.
     */
    @NotNull
    public static RaycastHit raycast(ServerLevel level, Vec3 start, Vec3 end, Options options) {
        BlockHitResult world = options.provider().clip(start, end, options.includeFluids());
        // Without ships the provider's result is returned as is, miss included, so RaycastHit.hit
        // is never null here.
        if (!options.includeShips()) return new RaycastHit(world);
        BlockHitResult hit = nearest(start, world, LodRaycasts.clipOnlyShips(level, start, end, true, options.shipFilter()));
        // When both miss, nearest gives null and the world miss is kept instead.
        return new RaycastHit(hit != null ? hit : world);
    }

    public record RaycastHit(BlockHitResult hit) {
        public boolean isMiss() {
            return hit.m_6662_() == HitResult.Type.MISS;
        }
    }

    /**
     * Where a raycast reads its blocks from.
     */
    @FunctionalInterface
    public interface Provider {
        /**
         * Implementations must return a non-null result, since raycast and nearest read its type
         * directly.
         */
        BlockHitResult clip(Vec3 start, Vec3 end, boolean includeFluids);
    }

    public static class Providers {
        public static Provider cached(ServerLevel level) {
            // Captures the level; every clip through this provider reads the cache only.
            return (start, end, includeFluids) -> clipPurelyCached(level, start, end, includeFluids);
        }
    }

    public enum SamplingMethod { PRECISE_DDA }

    public enum ResolvePolicy { NEAREST }

    /**
     * raycast reads the provider, includeFluids, includeShips and shipFilter from this record.
     */
    public record Options(Provider provider, SamplingMethod samplingMethod, double sparseStep, boolean includeFluids,
                          boolean includeShips, Predicate<Ship> shipFilter, ResolvePolicy resolvePolicy) {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            /**
             * provider has no default and raycast calls it without a check, so it must be set
             * before build.
             */
            private Provider provider;
            private SamplingMethod samplingMethod = SamplingMethod.PRECISE_DDA;
            private double sparseStep = 1.0;
            private boolean includeFluids;
            private boolean includeShips;
            /**
             * By default every ship is admitted.
             */
            private Predicate<Ship> shipFilter = ship -> true;
            private ResolvePolicy resolvePolicy = ResolvePolicy.NEAREST;

            public Builder provider(Provider provider) { this.provider = provider; return this; }
            public Builder samplingMethod(SamplingMethod samplingMethod) { this.samplingMethod = samplingMethod; return this; }
            public Builder sparseStep(double sparseStep) { this.sparseStep = sparseStep; return this; }
            public Builder includeFluids(boolean includeFluids) { this.includeFluids = includeFluids; return this; }
            public Builder includeShips(boolean includeShips) { this.includeShips = includeShips; return this; }
            public Builder shipFilter(Predicate<Ship> shipFilter) { this.shipFilter = shipFilter; return this; }
            public Builder resolvePolicy(ResolvePolicy resolvePolicy) { this.resolvePolicy = resolvePolicy; return this; }

            public Options build() {
                return new Options(provider, samplingMethod, sparseStep, includeFluids, includeShips, shipFilter, resolvePolicy);
            }
        }
    }
}
