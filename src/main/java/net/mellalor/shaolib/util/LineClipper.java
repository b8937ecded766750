/*
 * Clips a line segment to an integer axis-aligned box by narrowing a parameter interval along the
 * segment one axis at a time, starting from 0 to 1.
 */
package net.mellalor.shaolib.util;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBic;

public class LineClipper {

	/**
	 * Truncates a line segment defined by start and end points to fit strictly within the AABB.
	 * Returns the clipped segment or null if the line is fully outside the AABB.
	 */
	public static Vector3dc[] truncatedBy(Vector3dc start, Vector3dc end, AABBic aabb) {
		double[] tParams = {0, 1}; // tMin, tMax
		double sx = start.x(), sy = start.y(), sz = start.z();
		double dx = end.x() - sx, dy = end.y() - sy, dz = end.z() - sz;

		if (!clipAxis(sx, dx, aabb.minX(), aabb.maxX(), tParams)) return null;
		if (!clipAxis(sy, dy, aabb.minY(), aabb.maxY(), tParams)) return null;
		if (!clipAxis(sz, dz, aabb.minZ(), aabb.maxZ(), tParams)) return null;

		double tMin = tParams[0], tMax = tParams[1];
		if (tMin > tMax) return null;

		Vector3d clippedStart = new Vector3d(sx + tMin * dx, sy + tMin * dy, sz + tMin * dz);
		Vector3d clippedEnd = new Vector3d(sx + tMax * dx, sy + tMax * dy, sz + tMax * dz);
		return new Vector3dc[]{clippedStart, clippedEnd};
	}

	/**
	 * Example: start x = -2, direction 4 and box 0 to 1 give t from 0.5 to 0.75, so x runs from 0
	 * to 1. A zero direction leaves the interval unchanged and only checks that the start lies
	 * within the bounds on that axis.
	 */
	private static boolean clipAxis(double start, double dir, double minBound, double maxBound, double[] tParams) {
		double tMin = tParams[0], tMax = tParams[1];
		if (dir == 0) return !(start < minBound) && !(start > maxBound);

		double t1 = (minBound - start) / dir;
		double t2 = (maxBound - start) / dir;
		if (t1 > t2) {
			double temp = t1;
			t1 = t2;
			t2 = temp;
		}

		tParams[0] = Math.max(tMin, t1);
		tParams[1] = Math.min(tMax, t2);
		return tParams[0] <= tParams[1];
	}

}
