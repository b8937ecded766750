/*
 * Tests the grid height sampler on live blocks and on the height cache. Both tests call
 * LodHeightSamplingAPI.sample with a callback that records each cell in call order. The first test
 * places blocks, samples them live, caches one of the two chunks, unloads it and samples again
 * from the cache. The second test checks which counts and axes the options builder refuses.
 */
package net.mellalor.shaolib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.api.LodHeightSamplingAPI.HeightSource;
import net.mellalor.shaolib.api.LodHeightSamplingAPI.Options;
import net.mellalor.shaolib.caching.data.BlockType;
import net.mellalor.shaolib.events.ShaoServerEvent;

import org.junit.jupiter.api.Test;

class LodHeightSamplingAPITest extends GameTest {

    /** A 3 x 2 grid: row z=-3 in chunk (2,-1), row z=0 in chunk (2,0); x 35..37. */
    private static List<String> sample(HeightSource source, boolean fluids) {
        List<String> cells = new ArrayList<>();
        // A start of (35.5, -2.5) with steps (1,0,0) and (0,0,3) gives cells x 35..37 at z -3
        // (floor of -2.5) and at z 0 (-2.5 + 3 = 0.5). Each cell is written as x,y,z=height on a
        // hit and as x,y,z miss otherwise.
        LodHeightSamplingAPI.sample(Options.builder(HOST.level).start(new Vec3(35.5, 0, -2.5))
                        .axisX(new Vec3(1, 0, 0)).axisY(new Vec3(0, 0, 3)).xCount(3).yCount(2)
                        .includeFluids(fluids).source(source).build(),
                (pos, height, hit) -> cells.add(pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_()
                        + (hit ? "=" + height : " miss")));
        return cells;
    }

    @Test
    void samplesHeightsFromTheLevelAndFromTheCache() throws InterruptedException {
        HOST.level.m_7731_(new BlockPos(35, 20, -3), Blocks.f_50069_.m_49966_(), 3);
        HOST.level.m_7731_(new BlockPos(35, 21, -3), Blocks.f_49990_.m_49966_(), 3);
        HOST.level.m_7731_(new BlockPos(35, 22, -3), Blocks.f_49990_.m_49966_(), 3);
        HOST.level.m_7731_(new BlockPos(36, -61, -3), Blocks.f_50069_.m_49966_(), 3); // a column topped below y 0
        HOST.level.m_7731_(new BlockPos(35, 7, 0), Blocks.f_50069_.m_49966_(), 3);

        // Without fluids, column (35,-3) tops out at the block at y 20. The two fluid blocks above
        // it count only when fluids are included, which lifts the result to 22. Column 36 shows
        // that heights below zero come back negative, and a miss reports y -65.
        assertEquals(List.of("35,20,-3=20.0", "36,-61,-3=-61.0", "37,-65,-3 miss",
                "35,7,0=7.0", "36,-65,0 miss", "37,-65,0 miss"), sample(HeightSource.ACTUAL, false));
        assertEquals(List.of("35,22,-3=22.0", "36,-61,-3=-61.0", "37,-65,-3 miss",
                "35,7,0=7.0", "36,-65,0 miss", "37,-65,0 miss"), sample(HeightSource.ACTUAL, true));

        boolean caching = ShaoServerEvent.ENABLE_CHUNK_CACHING;
        ShaoServerEvent.ENABLE_CHUNK_CACHING = true;
        try {
            HOST.loadChunk(2, -1); // chunk (2,0) stays uncached
            // Caching finishes off the test thread, so the test polls every 5 ms for up to five
            // seconds until the cache reports SOLID at the column's top block.
            long end = System.currentTimeMillis() + 5000;
            while (ShaoLib.getCached(HOST.level, new BlockPos(36, -61, -3)) != BlockType.SOLID) {
                assertTrue(System.currentTimeMillis() < end, "chunk not cached");
                Thread.sleep(5);
            }
        } finally {
            ShaoServerEvent.ENABLE_CHUNK_CACHING = caching;
        }
        // After unloading, chunk (2,-1) is readable only from the cache. Chunk (2,0) was never
        // cached, so in CACHED mode its cell (35,0) with the block at y 7 becomes a miss, while
        // row z -3 matches the live results.
        HOST.unloadChunk(2, -1);
        assertEquals(List.of("35,20,-3=20.0", "36,-61,-3=-61.0", "37,-65,-3 miss",
                "35,-65,0 miss", "36,-65,0 miss", "37,-65,0 miss"), sample(HeightSource.CACHED, false));
        // Cached fluid blocks still count only with fluids included, lifting (35,-3) to 22 as in
        // the live case.
        assertEquals(List.of("35,22,-3=22.0", "36,-61,-3=-61.0", "37,-65,-3 miss",
                "35,-65,0 miss", "36,-65,0 miss", "37,-65,0 miss"), sample(HeightSource.CACHED, true));
    }

    @Test
    void rejectsBadCountsAndZeroAxesOnlyWhenStepped() {
        Options.Builder builder = Options.builder(HOST.level);
        // A count of zero or below is refused at build time.
        assertThrows(IllegalArgumentException.class, () -> builder.xCount(0).build());
        assertThrows(IllegalArgumentException.class, () -> builder.xCount(1).yCount(-1).build());
        // A zero axis is refused once its count is 2, because the grid then has to step along that
        // axis.
        assertThrows(IllegalArgumentException.class, () -> builder.yCount(1).xCount(2).axisX(Vec3.f_82478_).build());
        assertThrows(IllegalArgumentException.class, () -> builder.xCount(1).yCount(2).axisY(Vec3.f_82478_).build());
        List<Boolean> hits = new ArrayList<>();
        // Built with single counts, a one-cell grid is accepted; it gives exactly one callback,
        // and that callback is a miss.
        LodHeightSamplingAPI.sample(builder.yCount(1).source(HeightSource.ACTUAL).build(), (pos, height, hit) -> hits.add(hit));
        assertEquals(List.of(false), hits);
    }
}
