/*
 * Runs batches of raycasts off the server thread. A Builder collects rays and settings into an
 * immutable BatchRequest. castAsync first resolves and performs the chunk prefetch, then casts the
 * rays in ordered slices on a shared daemon thread pool. The returned future completes with one
 * hit per ray in input order, plus the requested and effective prefetch modes and the chunk
 * counts. The pool is created on first use and again after shutdownDefaultExecutor;
 * awaitDefaultExecutorTermination waits on whichever pool is current.
 */
package net.mellalor.shaolib.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.ShaoLib;

/**
 * Batch raycasts on worker threads. Each ray is cast exactly as LodRaycastAPI.raycast casts it
 * over the cache (Providers.cached) with the batch's settings, so the hits equal one-by-one casts.
 */
public class LodRaycastAsyncAPI {

    /**
     * Read and replaced only under the class lock.
     */
    private static ExecutorService defaultExecutor;

    public record RaySegment(Vec3 start, Vec3 end) {
    }

    /**
     * FORCE loads every cached chunk the rays pass through before casting; AUTO does so when there
     * are at least as many rays as such chunks, so that each load serves several rays.
     */
    public enum PrefetchMode { OFF, AUTO, FORCE }

    public record BatchRequest(ServerLevel level, List<RaySegment> rays, LodRaycastAPI.Options options,
                               PrefetchMode prefetchMode, int parallelism) {
    }

    public record BatchResult(List<LodRaycastAPI.RaycastHit> hits, PrefetchMode requestedPrefetchMode,
                              PrefetchMode effectivePrefetchMode, int traversedChunkCount, int prefetchedChunkCount) {
    }

    public static Builder builder(ServerLevel level) {
        return new Builder(level);
    }

    public static class Builder {
        private final ServerLevel level;
        private final List<RaySegment> rays = new ArrayList<>();
        private final LodRaycastAPI.Options.Builder options;
        /**
         * Defaults: AUTO prefetch, and parallelism 1, which casts every ray in a single task.
         */
        private PrefetchMode prefetchMode = PrefetchMode.AUTO;
        private int parallelism = 1;

        private Builder(ServerLevel level) {
            this.level = level;
            // The block source is fixed to the cache, and no setter here changes it or the ship
            // filter. Batch casts therefore always read the cache only and, with ships on, admit
            // every ship.
            this.options = LodRaycastAPI.Options.builder().provider(LodRaycastAPI.Providers.cached(level));
        }

        public Builder addRays(List<RaySegment> rays) { this.rays.addAll(rays); return this; }
        public Builder samplingMethod(LodRaycastAPI.SamplingMethod method) { options.samplingMethod(method); return this; }
        public Builder sparseStep(double sparseStep) { options.sparseStep(sparseStep); return this; }
        public Builder includeFluids(boolean includeFluids) { options.includeFluids(includeFluids); return this; }
        public Builder includeShips(boolean includeShips) { options.includeShips(includeShips); return this; }
        public Builder prefetchMode(PrefetchMode prefetchMode) { this.prefetchMode = prefetchMode; return this; }
        public Builder resolvePolicy(LodRaycastAPI.ResolvePolicy policy) { options.resolvePolicy(policy); return this; }
        public Builder parallelism(int parallelism) { this.parallelism = parallelism; return this; }

        public BatchRequest build() {
            // List.copyOf freezes the rays, so later additions to the builder leave a built
            // request unchanged; it throws on a null ray.
            return new BatchRequest(level, List.copyOf(rays), options.build(), prefetchMode, parallelism);
        }
    }

    /**
     * The rays are split into {@code parallelism} slices in order, each cast as one task.
     */
    public static CompletableFuture<BatchResult> castAsync(BatchRequest request) {
        ExecutorService executor = defaultExecutor();
        List<RaySegment> rays = request.rays();
        // The prefetch is its own task on the pool and completes before any slice is submitted, so
        // under FORCE the slices find the cached chunks already loaded.
        return CompletableFuture.supplyAsync(() -> prefetch(request), executor).thenCompose(prefetch -> {
            // Example: 10 rays at parallelism 3 give slices [0,3), [3,6) and [6,10). A parallelism
            // of 0 or less becomes 1, and an empty batch yields one empty slice and an empty hit
            // list.
            int slices = Math.max(1, Math.min(request.parallelism(), rays.size()));
            List<CompletableFuture<List<LodRaycastAPI.RaycastHit>>> parts = new ArrayList<>(slices);
            for (int i = 0; i < slices; i++) {
                // subList views the request's immutable list, so the slices share it without
                // copying.
                List<RaySegment> slice = rays.subList(i * rays.size() / slices, (i + 1) * rays.size() / slices);
                parts.add(CompletableFuture.supplyAsync(() -> slice.stream()
                        .map(ray -> LodRaycastAPI.raycast(request.level(), ray.start(), ray.end(), request.options()))
                        .toList(), executor));
            }
            // The parts are joined in slice order only after allOf completes, so join does not
            // wait and the hits line up with the input rays. If any slice fails, the returned
            // future fails too.
            return CompletableFuture.allOf(parts.toArray(CompletableFuture[]::new)).thenApply(done -> new BatchResult(
                    parts.stream().flatMap(part -> part.join().stream()).toList(), request.prefetchMode(),
                    prefetch.effectiveMode(), prefetch.traversedChunkCount(), prefetch.prefetchedChunkCount()));
        });
    }

    private record Prefetch(PrefetchMode effectiveMode, int traversedChunkCount, int prefetchedChunkCount) {
    }

    /**
     * Resolves the prefetch mode and loads the cached chunks up front when it is FORCE.
     */
    private static Prefetch prefetch(BatchRequest request) {
        // Chunks are stored as packed longs, so a chunk crossed by many rays counts once.
        Set<Long> chunks = new HashSet<>();
        request.rays().forEach(ray -> addTraversedChunks(ray, chunks));
        // Example: 5 rays crossing 3 distinct chunks resolve AUTO to FORCE, and 2 rays crossing 8
        // chunks resolve it to OFF. An empty batch has 0 >= 0 and resolves to FORCE with nothing
        // to load.
        PrefetchMode effective = request.prefetchMode() != PrefetchMode.AUTO ? request.prefetchMode()
                : request.rays().size() >= chunks.size() ? PrefetchMode.FORCE : PrefetchMode.OFF;
        int prefetched = 0;
        if (effective == PrefetchMode.FORCE) {
            for (long chunk : chunks) {
                ChunkPos pos = new ChunkPos(chunk);
                // Shifting left by 4 turns chunk coordinates into the chunk's lowest block
                // coordinates. prefetched counts only the chunks for which the cache returned
                // something.
                if (ShaoLib.WORKER.getChunkCache(request.level().m_46472_(), pos.f_45578_ << 4, pos.f_45579_ << 4) != null)
                    prefetched++;
            }
        }
        return new Prefetch(effective, chunks.size(), prefetched);
    }

    /**
     * Walks the chunk grid along the ray's horizontal projection.
     */
    private static void addTraversedChunks(RaySegment ray, Set<Long> chunks) {
        // Dividing by 16 makes one grid cell one chunk; y plays no part.
        double x0 = ray.start().f_82479_ / 16, z0 = ray.start().f_82481_ / 16;
        double dx = ray.end().f_82479_ / 16 - x0, dz = ray.end().f_82481_ / 16 - z0;
        int x = Mth.m_14107_(x0), z = Mth.m_14107_(z0);
        int endX = Mth.m_14107_(x0 + dx), endZ = Mth.m_14107_(z0 + dz);
        int stepX = (int) Math.signum(dx), stepZ = (int) Math.signum(dz);
        // deltaX is the share of the ray (from 0 to 1) that one chunk width takes, and nextX is
        // where the first x boundary falls. An axis with no movement gets MAX_VALUE, so it is
        // never stepped.
        double deltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), deltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double nextX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - x0 : x0 - x) * deltaX;
        double nextZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - z0 : z0 - z) * deltaZ;
        chunks.add(ChunkPos.m_45589_(x, z));
        // Each pass steps one chunk along the axis whose boundary comes first, and a tie steps z.
        // Example: x from 8 to 40 with z fixed gives dx = 2, deltaX = 0.5 and nextX = 0.25, adding
        // chunks 0, 1 and 2.
        while (x != endX || z != endZ) {
            if (nextX < nextZ) {
                x += stepX;
                nextX += deltaX;
            } else {
                z += stepZ;
                nextZ += deltaZ;
            }
            chunks.add(ChunkPos.m_45589_(x, z));
        }
    }

    private static synchronized ExecutorService defaultExecutor() {
        // A shut-down pool is replaced, so casts after shutdownDefaultExecutor still run on a
        // fresh pool.
        if (defaultExecutor == null || defaultExecutor.isShutdown()) {
            // A cached pool makes threads as tasks need them and reuses idle ones. Daemon threads
            // do not keep the process alive at exit.
            defaultExecutor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "ShaoLib-Raycast-Worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        return defaultExecutor;
    }

    public static synchronized void shutdownDefaultExecutor() {
        // Stops new submissions; tasks already submitted still run.
        if (defaultExecutor != null) defaultExecutor.shutdown();
    }

    public static boolean awaitDefaultExecutorTermination(long timeout, TimeUnit unit) {
        ExecutorService executor;
        // The field is read under the lock, but the wait happens outside it, so other synchronized
        // calls are not held up for the timeout.
        synchronized (LodRaycastAsyncAPI.class) {
            executor = defaultExecutor;
        }
        try {
            // With no pool ever created, the wait counts as finished.
            return executor == null || executor.awaitTermination(timeout, unit);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
