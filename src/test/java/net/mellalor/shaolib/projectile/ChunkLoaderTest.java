package net.mellalor.shaolib.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import host.StandInHost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.mellalor.shaolib.GameTest;

import org.junit.jupiter.api.Test;

class ChunkLoaderTest extends GameTest {

    @Test
    void requestedChunksStayForcedUntilTheirExpiryTickInEveryLevel() {
        ServerLevel nether = new ServerLevel(HOST.server, StandInHost.dimension("the_nether"), 0, 128);
        ChunkLoader overworld = ChunkLoader.getManagerForLevel(HOST.level);
        overworld.addOrUpdateChunkPos(3, -2, 0);
        overworld.addOrUpdateChunkPos(-7, 4, 10);
        ChunkLoader.getManagerForLevel(nether).addOrUpdateChunkPos(1, 1, 0);
        assertEquals(Set.of(ChunkPos.m_45589_(3, -2), ChunkPos.m_45589_(-7, 4)), HOST.level.getForcedChunks());
        assertTrue(HOST.level.m_7232_(3, -2));

        HOST.tick(10);
        overworld.addOrUpdateChunkPos(3, -2, 0); // a new request restarts the 20 ticks
        HOST.tick(9);
        assertEquals(Set.of(ChunkPos.m_45589_(1, 1)), nether.getForcedChunks());
        HOST.tick(1);
        assertEquals(Set.of(), nether.getForcedChunks());
        assertEquals(2, HOST.level.getForcedChunks().size());
        HOST.tick(10);
        assertEquals(Set.of(), HOST.level.getForcedChunks());
    }

    @Test
    void worldUnloadReleasesEveryForcedChunk() {
        ServerLevel nether = new ServerLevel(HOST.server, StandInHost.dimension("the_nether"), 0, 128);
        ChunkLoader.getManagerForLevel(HOST.level).addOrUpdateChunkPos(0, 0, 100);
        ChunkLoader.getManagerForLevel(HOST.level).addOrUpdateChunkPos(-40, 9, 0);
        ChunkLoader.getManagerForLevel(nether).addOrUpdateChunkPos(5, 5, 0);
        HOST.stopServer();
        assertEquals(Set.of(), HOST.level.getForcedChunks());
        assertEquals(Set.of(), nether.getForcedChunks());
        HOST.startServer(worldDir);
    }
}
