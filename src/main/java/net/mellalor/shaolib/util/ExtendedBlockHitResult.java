/*
 * Block hit result that also carries a surface normal vector, a ship id and an explicit miss flag,
 * and the miss flag decides the reported result type. of builds one from a plain hit result by
 * copying its fields, deriving the normal from the hit face and using -1 as the ship id.
 */
package net.mellalor.shaolib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ExtendedBlockHitResult extends BlockHitResult {

	final Vec3 normal;
	final boolean overrideMiss;
	final long shipId;

	public ExtendedBlockHitResult(Vec3 position, Vec3 normal, Direction direction, BlockPos blockPos,
								  long shipId, boolean inside) {
		super(position, direction, blockPos, inside);
		this.overrideMiss = false;
		this.normal = normal;
		this.shipId = shipId;
	}

	public ExtendedBlockHitResult(boolean miss, Vec3 position, Vec3 normal, Direction direction, BlockPos blockPos,
								  long shipId, boolean inside) {
		super(position, direction, blockPos, inside);
		this.overrideMiss = miss;
		this.normal = normal;
		this.shipId = shipId;
	}

	public static ExtendedBlockHitResult of(BlockHitResult other) {
		Vec3i normal = other.m_82434_().m_122436_();
		Vec3 normalVec = new Vec3(normal.m_123341_(), normal.m_123342_(), normal.m_123343_());
		return new ExtendedBlockHitResult(other.m_6662_() == Type.MISS, other.m_82450_(), normalVec,
				other.m_82434_(), other.m_82425_(), -1, other.m_82436_());
	}

	public long collidedShipId() {
		return shipId;
	}

	@NotNull
	@Override
	public Type m_6662_() {
		return overrideMiss ? Type.MISS : Type.BLOCK;
	}
}
