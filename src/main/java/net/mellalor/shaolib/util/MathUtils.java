/*
 * Small vector helpers: linear interpolation between points, unit vectors for block faces, and a
 * surface normal lookup that prefers the normal stored in an ExtendedBlockHitResult over the
 * CBCUtils computation.
 */
package net.mellalor.shaolib.util;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.utils.CBCUtils;

public class MathUtils {

	/**
	 * t = 0 gives start, 1 gives end and 0.5 the midpoint; values outside 0 to 1 extrapolate along
	 * the line.
	 */
	public static Vec3 lerp(Vec3 start, Vec3 end, double t) {
		return new Vec3(
				start.f_82479_ + (end.f_82479_ - start.f_82479_) * t,
				start.f_82480_ + (end.f_82480_ - start.f_82480_) * t,
				start.f_82481_ + (end.f_82481_ - start.f_82481_) * t
		);
	}

	public static Vec3 normalOf(Direction direction) {
		Vec3i vec = direction.m_122436_();
		return new Vec3(vec.m_123341_(), vec.m_123342_(), vec.m_123343_());
	}

	// support ExtendedBlockHitResult
	public static Vec3 getSurfaceNormalVector(Level level, BlockHitResult result) {
		if (result instanceof ExtendedBlockHitResult eb) {
			return eb.normal;
		}
		return CBCUtils.getSurfaceNormalVector(level, result);
	}
}
