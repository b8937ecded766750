// Stand-in for controlcraft's MathUtils: the box of a given radius around a point (real maths).
package com.brabefen.controlcraft.utils;

import org.joml.Vector3dc;
import org.joml.primitives.AABBd;

public final class MathUtils {
    private MathUtils() {
    }

    public static AABBd centerWithRadius(Vector3dc c, double r) {
        return new AABBd(c.x() - r, c.y() - r, c.z() - r, c.x() + r, c.y() + r, c.z() + r);
    }
}
