// Stand-in for Minecraft's ServerChunkCache: hands out views of the level's loaded chunks.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** A loaded chunk, or null; nothing is ever loaded or generated here. */
    public ChunkAccess m_7587_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Builds a new chunk object on each call, where Minecraft returns the cached one.
        return level.m_7232_(chunkX, chunkZ) ? new LevelChunk(level, new ChunkPos(chunkX, chunkZ)) : null;
    }
}
