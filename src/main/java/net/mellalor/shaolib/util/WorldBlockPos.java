/*
 * Gives block positions a level-aware identity that can be shared: of returns one canonical
 * instance for each equal pair for as long as the cache holds it.
 */
package net.mellalor.shaolib.util;

import java.util.concurrent.TimeUnit;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * A block position in one level; equal for the same level and position.
 */
public record WorldBlockPos(Level level, BlockPos pos) {

	/**
	 * of hands out one key object per level and position and keeps it for a minute after its last
	 * use, so weak-keyed maps (ShaoServerLevel's block damage) keep an entry while its block is
	 * being hit and let it go once the block is left alone.
	 */
	private static final LoadingCache<WorldBlockPos, WorldBlockPos> RECENT = CacheBuilder.newBuilder()
			.expireAfterAccess(1, TimeUnit.MINUTES).build(CacheLoader.from(key -> key));

	public static WorldBlockPos of(Level level, BlockPos pos) {
		// getUnchecked finds an entry by record equality and returns the instance already stored;
		// on a miss the identity loader stores this new record and returns it.
		return RECENT.getUnchecked(new WorldBlockPos(level, pos.m_7949_()));
	}
}
