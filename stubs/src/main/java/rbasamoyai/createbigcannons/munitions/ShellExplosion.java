// Stand-in for the cannon mod's ShellExplosion: a shell's explosion, recorded when handled.
package rbasamoyai.createbigcannons.munitions;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ShellExplosion extends CannonExplosion {
    public final boolean fire;
    public final boolean entityDamaging;

    public ShellExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float power,
                          boolean fire, Level.ExplosionInteraction interaction) {
        this(level, source, damageSource, x, y, z, power, fire, interaction, true);
    }

    public ShellExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float power,
                          boolean fire, Level.ExplosionInteraction interaction, boolean entityDamaging) {
        super(level, source, damageSource, x, y, z, power, interaction);
        this.fire = fire;
        this.entityDamaging = entityDamaging;
    }
}
