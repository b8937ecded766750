// Stand-in for the cannon mod's fragment burst entity, with its cone spawner.
package rbasamoyai.createbigcannons.munitions.fragment_burst;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.ritchiesprojectilelib.projectile_burst.ProjectileBurst;

public abstract class CBCProjectileBurst extends ProjectileBurst {
    protected CBCProjectileBurst(EntityType<? extends CBCProjectileBurst> type, Level level) {
        super(type, level);
    }

    // Builds a burst of count fragments at pos, each moving along vel with a random sideways part up to spread
    // times the speed, and adds it to the level.
    public static <T extends CBCProjectileBurst> T spawnConeBurst(Level level, EntityType<T> type, Vec3 pos, Vec3 vel, int count, double spread) {
        T burst = type.m_20615_(level);
        burst.m_146884_(pos);
        burst.m_20256_(vel);
        RandomSource random = level.m_213780_();
        double speed = vel.m_82553_();
        for (int i = 0; i < count; i++) {
            Vec3 v = vel.m_82520_((random.m_188500_() - 0.5) * 2 * spread * speed, (random.m_188500_() - 0.5) * 2 * spread * speed,
                    (random.m_188500_() - 0.5) * 2 * spread * speed);
            burst.addSubProjectile(0, 0, 0, v.f_82479_, v.f_82480_, v.f_82481_);
        }
        level.m_7967_(burst);
        return burst;
    }
}
