// Stand-in for Minecraft's ParticleTypes: the particle kinds the code names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");
}
