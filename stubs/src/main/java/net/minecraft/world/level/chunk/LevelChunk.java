// Stand-in for Minecraft's LevelChunk: a loaded chunk, a view over its level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) {
        super(level, pos);
    }

    public Level m_62953_() {
        return level;
    }
}
