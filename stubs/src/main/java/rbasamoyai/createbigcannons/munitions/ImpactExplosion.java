// Stand-in for the cannon mod's ImpactExplosion: an impact (spall/over-penetration) explosion, recorded when handled.
package rbasamoyai.createbigcannons.munitions;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ImpactExplosion extends CannonExplosion {
    public ImpactExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float power,
            Level.ExplosionInteraction interaction) {
        super(level, source, damageSource, x, y, z, power, interaction);
    }
}
