package net.mellalor.shaolib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * A block position in one level; equal for the same level and position.
 */
public record WorldBlockPos(Level level, BlockPos pos) {

	public static WorldBlockPos of(Level level, BlockPos pos) {
		return new WorldBlockPos(level, pos.m_7949_());
	}
}
