// Stand-in for Minecraft's ChunkAccess: a view of one chunk over its level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    protected final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /**
     * Reads from the level's block map, while a Minecraft chunk reads its own sections.
     */
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }
}
