// Stand-in for the cannon mod's custom explosions: what blew up (kind, level, position, power); CreateBigCannons records them.
package rbasamoyai.createbigcannons.munitions;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class CannonExplosion {
    public final Level level;
    @Nullable public final Entity source;
    @Nullable public final DamageSource damageSource;
    public final Vec3 position;
    public final float power;
    public final Level.ExplosionInteraction interaction;

    protected CannonExplosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource, double x, double y, double z,
                              float power, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        this.position = new Vec3(x, y, z);
        this.power = power;
        this.interaction = interaction;
    }

    public String kind() {
        return getClass().getSimpleName();
    }
}
