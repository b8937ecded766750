// Stand-in for the cannon mod's ShrapnelExplosion: a shrapnel shell's explosion, recorded when handled.
package rbasamoyai.createbigcannons.munitions.big_cannon.shrapnel;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.CannonExplosion;

public class ShrapnelExplosion extends CannonExplosion {
    public ShrapnelExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float power,
            Level.ExplosionInteraction interaction) {
        super(level, source, damageSource, x, y, z, power, interaction);
    }
}
