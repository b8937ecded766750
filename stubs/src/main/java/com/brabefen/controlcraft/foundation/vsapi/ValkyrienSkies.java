// Stand-in for controlcraft's ValkyrienSkies helper: Minecraft vectors and boxes to and from JOML (real conversions).
package com.brabefen.controlcraft.foundation.vsapi;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;

public final class ValkyrienSkies {
    private ValkyrienSkies() {
    }

    public static Vector3d toJOML(Vec3 v) {
        return new Vector3d(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public static Vec3 toMinecraft(Vector3dc v) {
        return new Vec3(v.x(), v.y(), v.z());
    }

    public static AABB toMinecraft(AABBdc b) {
        return new AABB(b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ());
    }
}
