// Stand-in for Minecraft's Direction: the six axis directions with their unit normals.
package net.minecraft.core;

import org.joml.Vector3f;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) {
        normal = new Vec3i(x, y, z);
    }

    public Vec3i m_122436_() {
        return normal;
    }

    public Vector3f m_253071_() {
        return new Vector3f(normal.x, normal.y, normal.z);
    }

    /** The direction whose normal has the largest dot product with (x, y, z); ties go to the earlier constant. */
    public static Direction m_122366_(double x, double y, double z) {
        // A zero vector gives DOWN here, while Minecraft starts from NORTH with a small positive
        // threshold and returns NORTH for it.
        Direction best = DOWN;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.normal.x + y * d.normal.y + z * d.normal.z;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public enum Axis {
        X, Y, Z
    }
}
