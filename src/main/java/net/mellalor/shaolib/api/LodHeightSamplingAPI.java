/*
 * Samples terrain heights at the points of a parallelogram grid in a ServerLevel and passes each
 * result to a callback. Options holds the grid origin, two step vectors, the counts, the fluid
 * flag and the height source, and its constructor checks them; Builder fills in defaults. sample
 * walks the grid row by row, floors each point to a block column and reads its height either from
 * the live level's heightmaps or from cached chunks fetched once into an unmodifiable snapshot
 * map. Both paths end in createHeightValue or missValue, and a miss reaches the consumer with
 * hasValue false and Y one below m_141937_. One mutable BlockPos is reused for every callback, so
 * a consumer that keeps a position must copy it.
 */
package net.mellalor.shaolib.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.caching.data.CachedChunk;

import org.jetbrains.annotations.NotNull;

public final class LodHeightSamplingAPI {

    /**
     * Threshold for the m_82556_ value of each axis; it is only checked when that axis is stepped
     * more than once.
     */
    private static final double EPS = 1.0e-7D;

    private LodHeightSamplingAPI() {
    }

    /**
     * ACTUAL reads the level's heightmaps for every sample; CACHED reads chunks from
     * ShaoLib.WORKER's cache, and Builder uses it by default.
     */
    public enum HeightSource {
        ACTUAL,
        CACHED
    }

    @FunctionalInterface
    public interface HeightSampleConsumer {
        /**
         * Called for each sampled cell. pos carries the sampled block coordinates.
         *
         * <p>When hasValue is false, height is invalid and pos has the requested sampling X/Z with a Y one below
         * the level's minimum build height.</p>
         */
        void accept(@NotNull BlockPos pos, double height, boolean hasValue);
    }

    public record Options(
            @NotNull ServerLevel level,
            @NotNull Vec3 start,
            @NotNull Vec3 axisX,
            @NotNull Vec3 axisY,
            int xCount,
            int yCount,
            boolean includeFluids,
            @NotNull HeightSource source
    ) {
        /**
         * Counts must be at least 1. An axis may be zero-sized when its count is 1, because the
         * only index used is 0 and the axis is then multiplied by zero.
         */
        public Options {
            level = Objects.requireNonNull(level, "level");
            start = Objects.requireNonNull(start, "start");
            axisX = Objects.requireNonNull(axisX, "axisX");
            axisY = Objects.requireNonNull(axisY, "axisY");
            source = Objects.requireNonNull(source, "source");
            if (xCount <= 0) {
                throw new IllegalArgumentException("xCount must be > 0");
            }
            if (yCount <= 0) {
                throw new IllegalArgumentException("yCount must be > 0");
            }
            if (xCount > 1 && axisX.m_82556_() <= EPS) {
                throw new IllegalArgumentException("axisX length must be > 0 when xCount > 1");
            }
            if (yCount > 1 && axisY.m_82556_() <= EPS) {
                throw new IllegalArgumentException("axisY length must be > 0 when yCount > 1");
            }
        }

        public static @NotNull Builder builder(@NotNull ServerLevel level) {
            return new Builder(level);
        }

        /**
         * Counts are not checked here; build() passes them to the Options constructor, so a count
         * of 0 or less fails with IllegalArgumentException at build time.
         */
        public static final class Builder {
            private final ServerLevel level;
            private Vec3 start = Vec3.f_82478_;
            private Vec3 axisX = new Vec3(1.0D, 0.0D, 0.0D);
            private Vec3 axisY = new Vec3(0.0D, 0.0D, 1.0D);
            private int xCount = 1;
            private int yCount = 1;
            private boolean includeFluids = false;
            private HeightSource source = HeightSource.CACHED;

            private Builder(@NotNull ServerLevel level) {
                this.level = Objects.requireNonNull(level, "level");
            }

            public @NotNull Builder start(@NotNull Vec3 start) {
                this.start = Objects.requireNonNull(start, "start");
                return this;
            }

            public @NotNull Builder axisX(@NotNull Vec3 axisX) {
                this.axisX = Objects.requireNonNull(axisX, "axisX");
                return this;
            }

            public @NotNull Builder axisY(@NotNull Vec3 axisY) {
                this.axisY = Objects.requireNonNull(axisY, "axisY");
                return this;
            }

            public @NotNull Builder xCount(int xCount) {
                this.xCount = xCount;
                return this;
            }

            public @NotNull Builder yCount(int yCount) {
                this.yCount = yCount;
                return this;
            }

            public @NotNull Builder includeFluids(boolean includeFluids) {
                this.includeFluids = includeFluids;
                return this;
            }

            public @NotNull Builder source(@NotNull HeightSource source) {
                this.source = Objects.requireNonNull(source, "source");
                return this;
            }

            public @NotNull Options build() {
                return new Options(level, start, axisX, axisY, xCount, yCount, includeFluids, source);
            }
        }
    }

    /**
     * Sample terrain heights on a local grid and stream each value via callback.
     *
     * <p>point(x, y) = start + axisY * y + axisX * x. Units follow axis vector length.</p>
     */
    public static void sample(@NotNull Options options, @NotNull HeightSampleConsumer consumer) {
        Objects.requireNonNull(options, "options");
        Objects.requireNonNull(consumer, "consumer");

        // Only the CACHED path fetches chunks; ACTUAL gets an empty snapshot that sampleActual
        // never reads.
        CacheSnapshot snapshot = options.source() == HeightSource.CACHED
                ? prefetchCachedChunks(options)
                : CacheSnapshot.empty();

        // The same instance is mutated and passed to every accept call.
        BlockPos.MutableBlockPos callbackPos = new BlockPos.MutableBlockPos();

        int missY = options.level().m_141937_() - 1;

        // Rows (yi) form the outer loop and columns (xi) the inner one; only the f_82479_ and
        // f_82481_ parts of the vectors are used. Example: start 0.5/0.5, axisX 2/0, axisY 0/2,
        // xi=1, yi=1 gives worldX 2.5 and worldZ 2.5, which is block column 2,2.
        for (int yi = 0; yi < options.yCount(); yi++) {
            double yStepX = options.axisY().f_82479_ * yi;
            double yStepZ = options.axisY().f_82481_ * yi;
            for (int xi = 0; xi < options.xCount(); xi++) {
                double worldX = options.start().f_82479_ + yStepX + options.axisX().f_82479_ * xi;
                double worldZ = options.start().f_82481_ + yStepZ + options.axisX().f_82481_ * xi;

                // Flooring before the cast rounds negative values down: -0.5 becomes -1, where a
                // plain cast would give 0.
                int blockX = (int) Math.floor(worldX);
                int blockZ = (int) Math.floor(worldZ);

                HeightValue value = options.source() == HeightSource.ACTUAL
                        ? sampleActual(options, blockX, blockZ)
                        : sampleCached(options, blockX, blockZ, snapshot.chunkByPosLong());

                // A hit reports the top block's Y; a miss reports missY so that pos still holds
                // the sampled X/Z.
                callbackPos.m_122178_(blockX, value.hit() ? value.rawY() : missY, blockZ);
                consumer.accept(callbackPos, value.height(), value.hit());
            }
        }
    }

    /**
     * rawY is the top block's Y and height is the same value as a double; missValue fills these
     * with Integer.MIN_VALUE and negative infinity.
     */
    private record HeightValue(int rawY, double height, boolean hit) {
    }

    private record CacheSnapshot(@NotNull Map<Long, CachedChunk> chunkByPosLong) {
        private CacheSnapshot {
            // Map.copyOf makes the snapshot unmodifiable and rejects null values, so only non-null
            // chunks may be put in the map.
            chunkByPosLong = Map.copyOf(Objects.requireNonNull(chunkByPosLong, "chunkByPosLong"));
        }

        private static @NotNull CacheSnapshot empty() {
            return new CacheSnapshot(Map.of());
        }
    }

    /**
     * Prefetch cached chunk coordinates along the sampling plane into a temporary
     * local snapshot to avoid cache re-queries during the callback loop.
     */
    private static @NotNull CacheSnapshot prefetchCachedChunks(@NotNull Options options) {
        if (options.xCount() <= 0 || options.yCount() <= 0) {
            return CacheSnapshot.empty();
        }

        Map<Long, CachedChunk> prefetched = new HashMap<>();

        for (int yi = 0; yi < options.yCount(); yi++) {
            double yStepX = options.axisY().f_82479_ * yi;
            double yStepZ = options.axisY().f_82481_ * yi;
            for (int xi = 0; xi < options.xCount(); xi++) {
                double worldX = options.start().f_82479_ + yStepX + options.axisX().f_82479_ * xi;
                double worldZ = options.start().f_82481_ + yStepZ + options.axisX().f_82481_ * xi;

                // Shifting the floored block coordinate right by 4 gives the chunk index, rounding
                // down for negatives: block -1 is in chunk -1.
                int chunkX = ((int) Math.floor(worldX)) >> 4;
                int chunkZ = ((int) Math.floor(worldZ)) >> 4;

                long key = ChunkPos.m_45589_(chunkX, chunkZ);
                // Many grid points share a chunk, so each chunk key is fetched once. A null result
                // is not stored, so later points in that chunk ask the cache again.
                if (prefetched.containsKey(key)) {
                    continue;
                }

                // The cache is queried with the chunk's origin block coordinates and the level's
                // m_46472_ key.
                CachedChunk chunk = ShaoLib.WORKER.getChunkCache(
                        options.level().m_46472_(),
                        chunkX << 4,
                        chunkZ << 4
                );
                if (chunk != null) {
                    prefetched.put(key, chunk);
                }
            }
        }

        return new CacheSnapshot(prefetched);
    }

    private static @NotNull HeightValue sampleActual(@NotNull Options options, int blockX, int blockZ) {
        // WORLD_SURFACE counts fluids, while OCEAN_FLOOR stops at the highest solid block, which
        // matches includeFluids on the cached path.
        Heightmap.Types heightType = options.includeFluids()
                ? Heightmap.Types.WORLD_SURFACE
                : Heightmap.Types.OCEAN_FLOOR;

        int surfaceY = options.level().m_6924_(heightType, blockX, blockZ);
        // The heightmap value is one above the highest counted block, so subtracting 1 gives that
        // block: 64 becomes 63. For an empty column this falls below m_141937_, and
        // createHeightValue turns it into a miss.
        int rawY = surfaceY - 1;

        return createHeightValue(options.level(), rawY);
    }

    private static @NotNull HeightValue sampleCached(
            @NotNull Options options,
            int blockX,
            int blockZ,
            @NotNull Map<Long, CachedChunk> prefetched
    ) {
        int chunkX = blockX >> 4;
        int chunkZ = blockZ >> 4;

        CachedChunk chunk = prefetched.get(ChunkPos.m_45589_(chunkX, chunkZ));
        if (chunk == null) {
            return missValue();
        }

        // Masking gives 0..15 even for negative coordinates: block -1 is local 15 in chunk -1.
        int localX = blockX & 0xF;
        int localZ = blockZ & 0xF;

        int rawY = options.includeFluids()
                ? chunk.getNonAirHeight(localX, localZ)
                : chunk.getSolidHeight(localX, localZ);

        // Checked before getBlock so that getBlock is never called with a Y below m_141937_.
        if (rawY < options.level().m_141937_()) {
            return missValue();
        }

        // The cached height is confirmed against the block stored there: with fluids any non-AIR
        // block counts, without fluids only SOLID does.
        BlockType topType = chunk.getBlock(localX, rawY, localZ);
        if (options.includeFluids()) {
            if (topType == BlockType.AIR) {
                return missValue();
            }
        } else if (topType != BlockType.SOLID) {
            return missValue();
        }

        return createHeightValue(options.level(), rawY);
    }

    /**
     * This is the shared hit/miss decision for both sources; a hit stores the same Y as both the
     * int and the double height.
     */
    private static @NotNull HeightValue createHeightValue(@NotNull ServerLevel level, int rawY) {
        if (rawY < level.m_141937_()) {
            return missValue();
        }
        return new HeightValue(rawY, rawY, true);
    }

    /**
     * These values are never used as coordinates; sample replaces rawY with missY whenever hit is
     * false.
     */
    private static @NotNull HeightValue missValue() {
        return new HeightValue(Integer.MIN_VALUE, Double.NEGATIVE_INFINITY, false);
    }
}
