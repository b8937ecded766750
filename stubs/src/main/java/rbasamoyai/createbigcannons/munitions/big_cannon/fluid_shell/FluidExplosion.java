// Stand-in for the cannon mod's FluidExplosion: a fluid shell's explosion with its fluid, recorded when handled.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import rbasamoyai.createbigcannons.munitions.CannonExplosion;

public class FluidExplosion extends CannonExplosion {
    public final Fluid fluid;

    public FluidExplosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float power,
                          Level.ExplosionInteraction interaction, Fluid fluid) {
        super(level, source, damageSource, x, y, z, power, interaction);
        this.fluid = fluid;
    }
}
