// Stand-in for the cannon mod's FlakExplosion: a flak round's explosion, recorded when handled.
package rbasamoyai.createbigcannons.munitions.autocannon.flak;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.CannonExplosion;

public class FlakExplosion extends CannonExplosion {
    public FlakExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float power,
            Level.ExplosionInteraction interaction) {
        super(level, source, damageSource, x, y, z, power, interaction);
    }
}
