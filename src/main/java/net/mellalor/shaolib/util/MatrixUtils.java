/*
 * Builds rotation-only JOML matrices from game vectors by turning one unit vector onto another
 * with Quaternionf.rotationTo.
 */
package net.mellalor.shaolib.util;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class MatrixUtils {

	/**
	 * The rotation that turns the model's +Z axis along {@code direction} by the shortest arc.
	 */
	public static Matrix4f mat4x4fFacing(Vec3 direction) {
		// Components are narrowed to float and normalized; direction must be non-zero, since
		// normalizing a zero vector divides by zero.
		Vector3f dir = new Vector3f((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_).normalize();
		return new Matrix4f().rotation(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), dir));
	}

	/**
	 * The shortest-arc rotation that turns {@code up} onto {@code -direction}. Its callers apply it before
	 * {@code mat4x4fFacing(up)}, which turns the model's +Z onto {@code up}, so the two together turn +Z onto
	 * {@code -direction}: {@code mat4x4fFacing(-v, h)} then {@code mat4x4fFacing(h)} points the model along v.
	 */
	public static Matrix4f mat4x4fFacing(Vec3 direction, Vec3 up) {
		Vector3f from = new Vector3f((float) up.f_82479_, (float) up.f_82480_, (float) up.f_82481_).normalize();
		// Negating after normalizing makes the target the opposite of direction. For example, up
		// (0,1,0) with direction (0,1,0) makes from and to antiparallel, and the result is a half
		// turn.
		Vector3f to = new Vector3f((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_).normalize().negate();
		return new Matrix4f().rotation(new Quaternionf().rotationTo(from, to));
	}
}
