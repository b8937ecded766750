// Stand-in for Minecraft's VoxelShape: a block's shape as one box in block-local units, or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    /** Null for the empty shape. */
    private final AABB box;

    public VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean m_83281_() {
        return box == null;
    }

    /** Highest extent along an axis; negative infinity when empty. */
    public double m_83297_(Direction.Axis axis) {
        if (box == null) return Double.NEGATIVE_INFINITY;
        return switch (axis) {
            case X -> box.f_82291_;
            case Y -> box.f_82292_;
            case Z -> box.f_82293_;
        };
    }

    /**
     * Clips the segment against this shape placed at pos. A start inside the shape hits there, inside, on the face
     * facing back along the segment. Null when empty or missed.
     */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (box == null) return null;
        AABB placed = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // Minecraft's clip returns null for a segment whose squared length is below 1.0E-7, while
        // here such a segment starting inside the box still hits.
        if (placed.contains(from)) {
            Vec3 back = from.m_82546_(to);
            return new BlockHitResult(from, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), pos, true);
        }
        return placed.clipFace(from, to, pos);
    }
}
