/*
 * Checks that the raycast entry points of LodRaycastAPI, LodRaycasts and ShaoLib.raycast agree on
 * the same scenes. Blocks are placed live through the host level, and setChunkLoaded marks the
 * chunks the live clips may read. cacheChunk moves a chunk into the height cache: it turns caching
 * on, loads the chunk, waits for the worker and unloads it. Ships are SimpleShip instances, each
 * with a ship-to-world matrix and a ship-space box, added to the static VSGameUtilsKt.SHIPS and
 * cleared after each test. Hits are compared by type, block and face, and by location within 1e-6.
 */
package net.mellalor.shaolib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.shaolib.GameTest;
import net.mellalor.shaolib.ShaoLib;
import net.mellalor.shaolib.events.ShaoServerEvent;
import net.mellalor.shaolib.util.ExtendedBlockHitResult;

import org.joml.Matrix4d;
import org.joml.primitives.AABBi;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.SimpleShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

/** LodRaycastAPI, ShaoLib.raycast and LodRaycasts over live, cached and ship blocks. */
public class LodRaycastAPITest extends GameTest {
    /**
     * Both ends sit at height 64.5 and z 0.5, so the default ray runs along +x through the middle
     * of blocks x 0..20 in row y 64, z 0. It crosses chunk 0 (x 0..15) and chunk 1.
     */
    private static final Vec3 FROM = new Vec3(0.5, 64.5, 0.5);
    private static final Vec3 TO = new Vec3(20.5, 64.5, 0.5);
    /**
     * ALL accepts every ship and NONE rejects every ship; the tests expect the ship variants given
     * NONE to hit exactly what the world-only clips hit.
     */
    private static final Predicate<Ship> ALL = ship -> true;
    private static final Predicate<Ship> NONE = ship -> false;

    @AfterEach
    void clearShips() {
        // The list is static, so ships added by one test would otherwise stay on the ray in the
        // next.
        VSGameUtilsKt.SHIPS.clear();
    }

    /**
     * Public and static so LodRaycastAsyncAPITest builds its wall from the same block.
     */
    public static void stone(int x, int y, int z) {
        HOST.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
    }

    /** Caches a chunk as the mod does (chunk load event with caching on), waits for the worker, then unloads it. */
    public static void cacheChunk(int chunkX, int chunkZ) {
        // The flag is global; its previous value goes back in finally so other tests keep their
        // own setting even if the wait fails.
        boolean caching = ShaoServerEvent.ENABLE_CHUNK_CACHING;
        ShaoServerEvent.ENABLE_CHUNK_CACHING = true;
        try {
            HOST.loadChunk(chunkX, chunkZ);
            long deadline = System.currentTimeMillis() + 10_000;
            // chunkX << 4 turns a chunk coordinate into the block coordinate of its corner, e.g.
            // chunk -1 gives block -16. The loop spins until the worker publishes a cache for that
            // chunk, or fails after ten seconds.
            while (ShaoLib.WORKER.getChunkCache(HOST.level.m_46472_(), chunkX << 4, chunkZ << 4) == null) {
                if (System.currentTimeMillis() > deadline) fail("chunk " + chunkX + "," + chunkZ + " never cached");
                Thread.onSpinWait();
            }
            // Once unloaded, the chunk's blocks can only be read through the cache.
            HOST.unloadChunk(chunkX, chunkZ);
        } finally {
            ShaoServerEvent.ENABLE_CHUNK_CACHING = caching;
        }
    }

    /**
     * Type, block and face must be equal. The location is compared by distance with a 1e-6
     * tolerance, and the failure message shows the actual location.
     */
    public static void assertSameHit(BlockHitResult expected, BlockHitResult actual) {
        assertEquals(expected.m_6662_(), actual.m_6662_());
        assertEquals(expected.m_82425_(), actual.m_82425_());
        assertEquals(expected.m_82434_(), actual.m_82434_());
        assertEquals(0, expected.m_82450_().m_82554_(actual.m_82450_()), 1e-6, () -> actual.m_82450_().toString());
    }

    private static void assertHit(Vec3 at, BlockPos pos, Direction face, BlockHitResult hit) {
        // The last constructor argument is not checked, because assertSameHit never compares it.
        assertSameHit(new BlockHitResult(at, face, pos, false), hit);
    }

    @Test
    void wallIsHitLiveThenThroughTheCacheOnceItsChunkIsUnloaded() {
        // A wall at x = -10 (chunk -1, negative coordinates), a slanted ray from chunk 0 (neither loaded nor cached).
        for (int y = 60; y < 70; y++) for (int z = -2; z < 4; z++) stone(-10, y, z);
        // The ray moves -20 in x, +2 in y and +1 in z. It reaches x -9, the east face of block x
        // -10, at fraction 9.5 / 20 = 0.475. That gives y = 64.5 + 0.95 = 65.45 and z = 0.5 +
        // 0.475 = 0.975, so the block hit is (-10, 65, 0).
        Vec3 from = FROM, to = new Vec3(-19.5, 66.5, 1.5);
        Vec3 face = new Vec3(-9, 64.5 + 2 * 0.475, 0.5 + 0.475);
        BlockPos wall = new BlockPos(-10, 65, 0);
        // Only chunk -1 is marked loaded; chunk 0, where the ray starts, is neither loaded nor
        // cached and yields no hit.
        HOST.level.setChunkLoaded(-1, 0, true);
        assertHit(face, wall, Direction.EAST, LodRaycastAPI.clipActualOrCached(HOST.level, from, to, false));
        assertHit(face, wall, Direction.EAST, LodRaycastAPI.clipActualOrCachedAndCorrected(HOST.level, from, to, 8.0, false));
        // Loaded but never cached: the purely cached clip does not read the live block.
        assertEquals(HitResult.Type.MISS, LodRaycastAPI.clipPurelyCached(HOST.level, from, to, false).m_6662_());

        // cacheChunk runs while the wall still stands, so the cache holds it. The blocks are then
        // removed from the level, so every hit below can only come from the cache.
        cacheChunk(-1, 0);
        // The live wall is gone from reach: whatever hits now comes from the cache.
        for (int y = 60; y < 70; y++) for (int z = -2; z < 4; z++) HOST.level.m_46961_(new BlockPos(-10, y, z), false);
        // With only the cache left, every variant must give the exact face, block and location
        // that the live wall gave.
        BlockHitResult precise = LodRaycastAPI.clipActualOrCached(HOST.level, from, to, false);
        assertHit(face, wall, Direction.EAST, precise);
        assertSameHit(precise, LodRaycastAPI.clipPurelyCached(HOST.level, from, to, false));
        assertSameHit(precise, LodRaycastAPI.clipActualOrCachedAndCorrected(HOST.level, from, to, 8.0, false));
        assertSameHit(precise, LodRaycastAPI.fastCorrectedClip(HOST.level, from, to, false, ALL));
        // Options with just the cached provider and default settings must give the same hit as
        // clipPurelyCached.
        LodRaycastAPI.Options cached = LodRaycastAPI.Options.builder().provider(LodRaycastAPI.Providers.cached(HOST.level)).build();
        LodRaycastAPI.RaycastHit viaOptions = LodRaycastAPI.raycast(HOST.level, from, to, cached);
        assertSameHit(LodRaycastAPI.clipPurelyCached(HOST.level, from, to, false), viaOptions.hit());
        // ShaoLib.raycast reports only a result type and a block: here HAS_BLOCK at the wall
        // block.
        assertEquals(new RaycastResult(RaycastResultType.HAS_BLOCK, wall), ShaoLib.raycast(new RaycastContext(HOST.level, from, to)));
    }

    @Test
    void clearPathIsAMissAtTheEndForEveryCall() {
        // Both chunks the ray crosses are loaded and empty, and nothing is cached.
        HOST.level.setChunkLoaded(0, 0, true);
        HOST.level.setChunkLoaded(1, 0, true);
        Vec3 end = TO;
        // Every variant, with fluids included, must report a MISS located at the ray's end, within
        // 1e-9.
        for (BlockHitResult miss : new BlockHitResult[]{
                LodRaycastAPI.clipActualOrCached(HOST.level, FROM, TO, true),
                LodRaycastAPI.clipPurelyCached(HOST.level, FROM, TO, true),
                LodRaycastAPI.clipActualOrCachedAndCorrected(HOST.level, FROM, TO, 8.0, true),
                LodRaycastAPI.fastCorrectedClip(HOST.level, FROM, TO, true, ALL),
                LodRaycastAPI.raycast(HOST.level, FROM, TO, LodRaycastAPI.Options.builder()
                        .provider(LodRaycastAPI.Providers.cached(HOST.level)).includeShips(true).build()).hit()}) {
            assertEquals(HitResult.Type.MISS, miss.m_6662_());
            assertEquals(0, end.m_82554_(miss.m_82450_()), 1e-9);
        }
        // This ship-including variant returns null on a clear path rather than a MISS result, so
        // its callers have to check for null.
        assertNull(LodRaycastAPI.clipActualOrCachedIncludeShips(HOST.level, FROM, TO, true, false, ALL));
        // An empty path gives the EMPTY type from ShaoLib.raycast.
        assertEquals(RaycastResultType.EMPTY, ShaoLib.raycast(new RaycastContext(HOST.level, FROM, TO)).type());
    }

    @Test
    void includeFluidsStopsAtWaterInFrontOfTheWall() {
        HOST.level.setChunkLoaded(0, 0, true);
        // A wall block at x 10 and a fluid block at x 5 sit on the ray's row y 64, z 0, both in
        // chunk 0.
        stone(10, 64, 0);
        HOST.level.m_7731_(new BlockPos(5, 64, 0), Blocks.f_49990_.m_49966_(), 3);
        // With fluids off, the ray passes the fluid block and enters block x 10 at its west face x
        // 10. With fluids on, it stops at the west face of block x 5.
        assertHit(new Vec3(10, 64.5, 0.5), new BlockPos(10, 64, 0), Direction.WEST,
                LodRaycastAPI.clipActualOrCached(HOST.level, FROM, TO, false));
        assertHit(new Vec3(5, 64.5, 0.5), new BlockPos(5, 64, 0), Direction.WEST,
                LodRaycastAPI.clipActualOrCached(HOST.level, FROM, TO, true));
        // the water lies more than the correction before the wall: the corrected clip still finds its surface
        assertHit(new Vec3(5, 64.5, 0.5), new BlockPos(5, 64, 0), Direction.WEST,
                LodRaycastAPI.fastCorrectedClip(HOST.level, FROM, TO, true, ship -> true));

        // read from the cache once the chunk is unloaded: the cached water still counts only with fluids
        cacheChunk(0, 0);
        // Read from the cache, the locations still match the live ones exactly, for both the solid
        // block and the fluid block.
        assertHit(new Vec3(10, 64.5, 0.5), new BlockPos(10, 64, 0), Direction.WEST,
                LodRaycastAPI.clipActualOrCached(HOST.level, FROM, TO, false));
        assertHit(new Vec3(5, 64.5, 0.5), new BlockPos(5, 64, 0), Direction.WEST,
                LodRaycastAPI.clipActualOrCached(HOST.level, FROM, TO, true));
    }

    @Test
    void shipBlockInThePathIsHitOnlyByTheShipVariants() {
        // One ship block stored at ship-space (1000000, 64, 0), turned 90 degrees about y and shown at world
        // (5, 64, 0): the world +x ray meets its ship-space north face. A world wall at x 10.
        HOST.level.setChunkLoaded(0, 0, true);
        // 1000000 >> 4 = 62500 is the chunk holding ship-space x 1000000; it is marked loaded so
        // the ship block can be read live.
        HOST.level.setChunkLoaded(1000000 >> 4, 0, true);
        stone(10, 64, 0);
        stone(1000000, 64, 0);
        // Read from right to left, the matrix moves the block centre (1000000.5, 64.5, 0.5) to the
        // origin, turns it a quarter turn about y and places it at world (5.5, 64.5, 0.5). The
        // ship block therefore covers world x 5..6. World point (5, 64.5, 0.5) maps back to ship
        // (1000000.5, 64.5, 0), which lies on the block's north face.
        SimpleShip ship = new SimpleShip(7, new Matrix4d().translation(5.5, 64.5, 0.5).rotateY(Math.PI / 2)
                .translate(-1000000.5, -64.5, -0.5), new AABBi(1000000, 64, 0, 1000001, 65, 1));
        VSGameUtilsKt.SHIPS.add(ship);
        Vec3 shipFace = new Vec3(5, 64.5, 0.5), wallFace = new Vec3(10, 64.5, 0.5);
        BlockPos shipPos = new BlockPos(1000000, 64, 0), wallPos = new BlockPos(10, 64, 0);
        // The world-only clip, and the ship variants given NONE, ignore the ship and hit the west
        // face of the wall at x 10.
        assertHit(wallFace, wallPos, Direction.WEST, LodRaycastAPI.clipActualOrCached(HOST.level, FROM, TO, false));
        assertHit(wallFace, wallPos, Direction.WEST, LodRaycastAPI.clipActualOrCachedIncludeShips(HOST.level, FROM, TO, true, false, NONE));
        assertHit(wallFace, wallPos, Direction.WEST, LodRaycastAPI.fastCorrectedClip(HOST.level, FROM, TO, false, NONE));
        // With ALL, the ship block at world x 5 is nearer than the wall. The hit gives the
        // ship-space block and ship-space face with a world location, and it is an
        // ExtendedBlockHitResult carrying the ship id.
        BlockHitResult withShips = LodRaycastAPI.clipActualOrCachedIncludeShips(HOST.level, FROM, TO, true, false, ALL);
        assertHit(shipFace, shipPos, Direction.NORTH, withShips);
        assertEquals(7, ((ExtendedBlockHitResult) withShips).collidedShipId());
        assertHit(shipFace, shipPos, Direction.NORTH, LodRaycastAPI.clipActualOrCachedAndCorrectedIncludeShips(HOST.level, FROM, TO, true, false, 8.0, ALL));
        assertHit(shipFace, shipPos, Direction.NORTH, LodRaycastAPI.fastCorrectedClip(HOST.level, FROM, TO, false, ALL));
        // Untransformed, the ship hit stays in ship space.
        assertHit(new Vec3(1000000.5, 64.5, 0), shipPos, Direction.NORTH, LodRaycasts.clipOnlyShips(HOST.level, FROM, TO, false, ALL));
        // Seen from the other side the world wall is nearer and wins.
        Vec3 back = new Vec3(20.5, 64.5, 0.5), backEnd = new Vec3(0.5, 64.5, 0.5);
        // Cast from x 20.5 back towards 0.5, the ray reaches the east face of the wall at x 11
        // before it reaches the ship at x 5..6.
        assertHit(new Vec3(11, 64.5, 0.5), wallPos, Direction.EAST, LodRaycastAPI.clipActualOrCachedIncludeShips(HOST.level, back, backEnd, true, false, ALL));

        // The provider clips only the world blocks. The asserts show that raycast adds ship hits
        // on top when includeShips is set, and that shipFilter NONE drops them again.
        LodRaycastAPI.Options.Builder live = LodRaycastAPI.Options.builder()
                .provider((start, end, fluids) -> LodRaycastAPI.clipActualOrCached(HOST.level, start, end, fluids));
        assertHit(shipFace, shipPos, Direction.NORTH, LodRaycastAPI.raycast(HOST.level, FROM, TO, live.includeShips(true).build()).hit());
        assertHit(wallFace, wallPos, Direction.WEST, LodRaycastAPI.raycast(HOST.level, FROM, TO, live.includeShips(false).build()).hit());
        assertHit(wallFace, wallPos, Direction.WEST, LodRaycastAPI.raycast(HOST.level, FROM, TO, live.includeShips(true).shipFilter(NONE).build()).hit());
    }

    @Test
    void ofTwoShipsOnTheRayTheNearerWins() {
        // Ship 7 is shown at world x 5 but stored further out in ship space than ship 9, shown at world x 8.
        HOST.level.setChunkLoaded(0, 0, true);
        // The two ship-space blocks sit at x 1000000 and 2000000 in chunks marked loaded, so both
        // can be read live.
        for (int x : new int[] {1000000, 2000000}) {
            HOST.level.setChunkLoaded(x >> 4, 0, true);
            stone(x, 64, 0);
        }
        // These are pure translations. Ship 7's block 2000000 shows at world x 5 (2000000 -
        // 1999995), and ship 9's block 1000000 at world x 8 (1000000 - 999992). Ship 7 lies
        // farther out in ship space but nearer along the ray, so expecting 7 shows the choice is
        // made by world distance.
        VSGameUtilsKt.SHIPS.add(new SimpleShip(7, new Matrix4d().translation(-1999995, 0, 0), new AABBi(2000000, 64, 0, 2000001, 65, 1)));
        VSGameUtilsKt.SHIPS.add(new SimpleShip(9, new Matrix4d().translation(-999992, 0, 0), new AABBi(1000000, 64, 0, 1000001, 65, 1)));
        // Without rotation the +x ray meets the west face in both world and ship space.
        Vec3 shipFace = new Vec3(5, 64.5, 0.5);
        BlockPos shipPos = new BlockPos(2000000, 64, 0);
        // Passed true here, clipOnlyShips gives the world location x 5. The false call in the
        // previous test gave a ship-space location.
        ExtendedBlockHitResult onlyShips = LodRaycasts.clipOnlyShips(HOST.level, FROM, TO, true, ALL);
        assertHit(shipFace, shipPos, Direction.WEST, onlyShips);
        assertEquals(7, onlyShips.collidedShipId());
        assertHit(shipFace, shipPos, Direction.WEST, LodRaycastAPI.clipActualOrCachedIncludeShips(HOST.level, FROM, TO, true, false, ALL));
        assertHit(shipFace, shipPos, Direction.WEST, LodRaycastAPI.fastCorrectedClip(HOST.level, FROM, TO, false, ALL));
        assertHit(shipFace, shipPos, Direction.WEST, LodRaycastAPI.raycast(HOST.level, FROM, TO, LodRaycastAPI.Options.builder()
                .provider((start, end, fluids) -> LodRaycastAPI.clipActualOrCached(HOST.level, start, end, fluids)).includeShips(true).build()).hit());
    }
}
