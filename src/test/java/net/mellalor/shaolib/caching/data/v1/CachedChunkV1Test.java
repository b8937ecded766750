package net.mellalor.shaolib.caching.data.v1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.mellalor.shaolib.GameTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CachedChunkV1Test extends GameTest {

    @Test
    void chunkRoundTripsThroughItsRegionFile(@TempDir Path otherWorld) {
        ChunkPos pos = new ChunkPos(-1, 33); // region -1, 1
        HOST.level.m_7731_(new BlockPos(-14, 20, 530), Blocks.f_50069_.m_49966_(), 3); // local 2, 2
        HOST.level.m_7731_(new BlockPos(-13, 5, 531), Blocks.f_49990_.m_49966_(), 3);  // water: not solid
        HOST.level.m_7731_(new BlockPos(-12, -10, 532), Blocks.f_50069_.m_49966_(), 3); // local 4, 4: below y 0
        HOST.level.setChunkLoaded(-1, 33, true);
        byte[] data = CachedChunkV1.of(HOST.level, pos, 24).serialize();
        CachedFileIOV1.write(HOST.level, pos, data);
        CachedFileIOV1.write(HOST.level, new ChunkPos(-2, 33), new byte[] {1}); // same region, kept apart

        assertTrue(Files.exists(CachedFileIOV1.getOrCreateWorldPath().resolve("height_cache/overworld/region/r.-1.1.hcache")));
        byte[] read = CachedFileIOV1.readAntiSpam(HOST.level, pos);
        assertArrayEquals(data, read);
        assertNull(CachedFileIOV1.readAntiSpam(HOST.level, new ChunkPos(-2, 33))); // region read throttled
        assertArrayEquals(new byte[] {1}, CachedFileIOV1.read(HOST.level, new ChunkPos(-2, 33)));

        CachedChunkV1 chunk = CachedChunkV1.deserialize(read);
        assertEquals(20, chunk.getHeight(2, 2));
        assertEquals(-10, chunk.getHeight(4, 4));
        assertTrue(chunk.isSolid(2, 20, 2));
        assertTrue(chunk.isSolid(2, 16, 2)); // one flag per 16 blocks: 16..31
        assertFalse(chunk.isSolid(2, 15, 2));
        assertFalse(chunk.isSolid(2, 21, 2)); // above the column's height
        assertFalse(chunk.isSolid(3, 5, 3));
        assertNull(CachedChunkV1.deserialize(java.util.Arrays.copyOf(read, 100)));
        // the read-back flags end at the last solid column, yet later columns still take updates
        chunk.setBlock(15, 100, 15, true);
        assertTrue(chunk.isSolid(15, 100, 15));

        // ten sections over the 385 heights -64..320: the top block's flag stays in its own column
        HOST.level.m_7731_(new BlockPos(-14, 319, 530), Blocks.f_50069_.m_49966_(), 3);
        HOST.level.m_7731_(new BlockPos(-14, 100, 531), Blocks.f_50069_.m_49966_(), 3); // local 2, 3
        CachedChunkV1 tenSections = CachedChunkV1.of(HOST.level, pos, 10);
        assertTrue(tenSections.isSolid(2, 319, 2));
        assertFalse(tenSections.isSolid(2, -64, 3));

        // another world: its region files are read from and written to its own folder
        HOST.stopServer();
        HOST.startServer(otherWorld);
        assertNull(CachedFileIOV1.read(HOST.level, pos));
        CachedFileIOV1.write(HOST.level, pos, data);
        assertTrue(Files.exists(otherWorld.resolve("height_cache/overworld/region/r.-1.1.hcache")));
        assertArrayEquals(data, CachedFileIOV1.read(HOST.level, pos));
    }
}
