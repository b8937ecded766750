// Stand-in for Minecraft's ProjectileUtil: the nearest entity hit along a segment.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // Among the level's entities in area (other than shooter) that pass filter, the one whose box grown by
    // inflate the segment from-to enters closest to from; null when none is crossed.
    public static EntityHitResult m_150175_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float inflate) {
        Entity nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(shooter, area, filter)) {
            Optional<Vec3> hit = entity.m_20191_().m_82400_(inflate).m_82371_(from, to);
            if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < best) {
                    best = d;
                    nearest = entity;
                }
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }
}
