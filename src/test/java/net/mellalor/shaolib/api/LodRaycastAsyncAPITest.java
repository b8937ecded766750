/*
 * Checks LodRaycastAsyncAPI.castAsync against one-by-one cached raycasts. Each test builds a
 * cached wall and casts a batch with three workers and a 20-second wait. It then compares every
 * hit with LodRaycastAPI.raycast using the cached provider. It also checks the requested and
 * effective prefetch modes and the traversed and prefetched chunk counts. The second test shuts
 * the default executor down first, and the batch must still complete.
 */
package net.mellalor.shaolib.api;

import static net.mellalor.shaolib.api.LodRaycastAPITest.assertSameHit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.api.LodRaycastAsyncAPI.BatchResult;
import net.mellalor.shaolib.api.LodRaycastAsyncAPI.PrefetchMode;
import net.mellalor.shaolib.api.LodRaycastAsyncAPI.RaySegment;

import org.junit.jupiter.api.Test;

/** Batch raycasts equal one-by-one casts, with the prefetch chunk counts. */
class LodRaycastAsyncAPITest extends GameTest {

    /** A wall at x 20 (chunk 1,0) over z 0..7; chunks (0,0) and (1,0) cached and unloaded, the rest unknown. */
    private static void cachedWall() {
        // The wall goes in before caching, because cacheChunk stores what stands when it loads the
        // chunk.
        for (int y = 60; y < 70; y++) for (int z = 0; z < 8; z++) LodRaycastAPITest.stone(20, y, z);
        LodRaycastAPITest.cacheChunk(0, 0);
        LodRaycastAPITest.cacheChunk(1, 0);
    }

    /** The chunks under the ray's horizontal projection, found by sampling it finely. */
    private static Set<Long> sampledChunks(List<RaySegment> rays) {
        Set<Long> chunks = new HashSet<>();
        for (RaySegment ray : rays) {
            // Each ray is cut into 20000 equal steps, giving 20001 points with both ends. Floor
            // division by 16 sends negative coordinates to chunk -1 rather than 0.
            for (int i = 0; i <= 20_000; i++) {
                Vec3 p = ray.start().m_82549_(ray.end().m_82546_(ray.start()).m_82490_(i / 20_000.0));
                chunks.add(ChunkPos.m_45589_((int) Math.floor(p.f_82479_ / 16), (int) Math.floor(p.f_82481_ / 16)));
            }
        }
        return chunks;
    }

    private static BatchResult cast(List<RaySegment> rays, PrefetchMode mode) throws Exception {
        // Parallelism 3 spreads the rays over several workers; get waits up to 20 seconds and
        // fails with a timeout after that.
        return LodRaycastAsyncAPI.castAsync(LodRaycastAsyncAPI.builder(HOST.level).addRays(rays).prefetchMode(mode)
                .parallelism(3).build()).get(20, TimeUnit.SECONDS);
    }

    private static void assertSameAsOneByOne(List<RaySegment> rays, BatchResult result) {
        LodRaycastAPI.Options options = LodRaycastAPI.Options.builder().provider(LodRaycastAPI.Providers.cached(HOST.level)).build();
        // Hits are matched by index, so the batch must return one hit per ray in the order the
        // rays were added.
        assertEquals(rays.size(), result.hits().size());
        for (int i = 0; i < rays.size(); i++) {
            RaySegment ray = rays.get(i);
            assertSameHit(LodRaycastAPI.raycast(HOST.level, ray.start(), ray.end(), options).hit(), result.hits().get(i).hit());
        }
    }

    @Test
    void batchGivesTheOneByOneHitsAndChunkCountsForEveryPrefetchMode() throws Exception {
        cachedWall();
        List<RaySegment> rays = new ArrayList<>();
        // Ray i starts at z i + 0.5 and ends at x 40.5, y 61.5 + i mod 4, z 0.3 + 2.1 i. For
        // example, ray 3 ends at y 64.5, z 6.6, and ray 11 at z 23.4, so the rays fan out over
        // several chunks and heights.
        for (int i = 0; i < 12; i++)
            rays.add(new RaySegment(new Vec3(1.5, 64.5, i + 0.5), new Vec3(40.5, 61.5 + i % 4, 0.3 + i * 2.1)));
        int traversed = sampledChunks(rays).size();
        // The set-up needs more than 3 traversed chunks but no more than the number of rays; the
        // message ties this range to AUTO choosing to prefetch.
        assertTrue(traversed > 3 && traversed <= rays.size(), "setup: AUTO should prefetch");
        int hits = 0;
        for (PrefetchMode mode : PrefetchMode.values()) {
            BatchResult result = cast(rays, mode);
            assertSameAsOneByOne(rays, result);
            // Every mode other than OFF runs as FORCE for this batch. The traversed count equals
            // the sampled set in every mode, and FORCE prefetches 2 chunks, the number cachedWall
            // cached.
            PrefetchMode effective = mode == PrefetchMode.OFF ? PrefetchMode.OFF : PrefetchMode.FORCE;
            assertEquals(mode, result.requestedPrefetchMode());
            assertEquals(effective, result.effectivePrefetchMode());
            assertEquals(traversed, result.traversedChunkCount());
            assertEquals(effective == PrefetchMode.FORCE ? 2 : 0, result.prefetchedChunkCount());
            // Only the last mode's count survives the loop; every mode matched the one-by-one
            // hits, so any one would do.
            hits = (int) result.hits().stream().filter(hit -> hit.hit().m_6662_() == HitResult.Type.BLOCK).count();
        }
        assertTrue(hits > 0 && hits < rays.size(), "setup: some rays hit the wall, some pass it");
    }

    @Test
    void batchAfterExecutorShutdownCompletesAndFewRaysSkipPrefetch() throws Exception {
        cachedWall();
        // The shared default executor is shut down and awaited before casting; cast sets no
        // executor of its own.
        LodRaycastAsyncAPI.shutdownDefaultExecutor();
        assertTrue(LodRaycastAsyncAPI.awaitDefaultExecutorTermination(5, TimeUnit.SECONDS));
        // One ray over three chunks: AUTO does not prefetch.
        List<RaySegment> rays = List.of(new RaySegment(new Vec3(1.5, 64.5, 3.5), new Vec3(40.5, 64.5, 3.5)));
        // From x 1.5 to 40.5 at z 3.5, the ray crosses chunks x 0, 1 and 2 at z 0, so 3 are
        // traversed. AUTO runs as OFF for so few, and the wall at x 20 gives a BLOCK hit.
        BatchResult result = cast(rays, PrefetchMode.AUTO);
        assertSameAsOneByOne(rays, result);
        assertEquals(HitResult.Type.BLOCK, result.hits().get(0).hit().m_6662_());
        assertEquals(PrefetchMode.OFF, result.effectivePrefetchMode());
        assertEquals(3, result.traversedChunkCount());
        assertEquals(0, result.prefetchedChunkCount());
    }
}
