// Stand-in for Minecraft's AABB: an immutable axis-aligned box (real maths, segment clip).
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    /** Stretches the box along v: each side v points to moves out by v's component. */
    public AABB m_82369_(Vec3 v) {
        return new AABB(f_82288_ + Math.min(v.f_82479_, 0), f_82289_ + Math.min(v.f_82480_, 0), f_82290_ + Math.min(v.f_82481_, 0),
                f_82291_ + Math.max(v.f_82479_, 0), f_82292_ + Math.max(v.f_82480_, 0), f_82293_ + Math.max(v.f_82481_, 0));
    }

    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82383_(Vec3 v) {
        return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** True when the interiors overlap (touching faces do not count). */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    /** Strictly inside (the faces are outside). */
    public boolean contains(Vec3 p) {
        // Minecraft counts a point on a min face as inside (x >= minX, x < maxX), while this stub
        // leaves out every face, so the two differ for points on a min face.
        return p.f_82479_ > f_82288_ && p.f_82479_ < f_82291_ && p.f_82480_ > f_82289_ && p.f_82480_ < f_82292_
                && p.f_82481_ > f_82290_ && p.f_82481_ < f_82293_;
    }

    /** Where the segment from-to enters the box through a face; empty if it starts inside or never enters. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        return Optional.ofNullable(clipFace(from, to, BlockPos.f_121853_)).map(HitResult::m_82450_);
    }

    /** Like m_82371_, also naming the face entered; the result carries pos. */
    public BlockHitResult clipFace(Vec3 from, Vec3 to, BlockPos pos) {
        double[] f = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - f[0], to.f_82480_ - f[1], to.f_82481_ - f[2]};
        double[] min = {f_82288_, f_82289_, f_82290_}, max = {f_82291_, f_82292_, f_82293_};
        double enter = Double.NEGATIVE_INFINITY, exit = Double.POSITIVE_INFINITY;
        int axis = -1;
        for (int a = 0; a < 3; a++) {
            if (d[a] == 0) {
                if (f[a] < min[a] || f[a] > max[a]) return null;
                continue;
            }
            double t1 = (min[a] - f[a]) / d[a], t2 = (max[a] - f[a]) / d[a];
            if (Math.min(t1, t2) > enter) {
                enter = Math.min(t1, t2);
                axis = a;
            }
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (axis < 0 || enter < 0 || enter > 1 || enter > exit) return null;
        Direction face = switch (axis) {
            case 0 -> d[0] > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> d[1] > 0 ? Direction.DOWN : Direction.UP;
            default -> d[2] > 0 ? Direction.NORTH : Direction.SOUTH;
        };
        return new BlockHitResult(new Vec3(f[0] + d[0] * enter, f[1] + d[1] * enter, f[2] + d[2] * enter), face, pos, false);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
