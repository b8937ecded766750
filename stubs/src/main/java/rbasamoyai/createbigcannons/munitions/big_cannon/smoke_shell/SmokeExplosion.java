// Stand-in for the cannon mod's SmokeExplosion: a smoke shell's small blast, recorded when handled.
package rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.CannonExplosion;

public class SmokeExplosion extends CannonExplosion {
    public SmokeExplosion(Level level, Entity source, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
        super(level, source, null, x, y, z, power, interaction);
    }
}
