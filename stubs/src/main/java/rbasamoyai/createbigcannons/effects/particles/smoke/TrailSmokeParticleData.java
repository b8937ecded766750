// Stand-in for the cannon mod's trail smoke particle options: a smoke particle with a lifetime.
package rbasamoyai.createbigcannons.effects.particles.smoke;

import net.minecraft.core.particles.ParticleOptions;

public record TrailSmokeParticleData(int lifetime) implements ParticleOptions {
}
