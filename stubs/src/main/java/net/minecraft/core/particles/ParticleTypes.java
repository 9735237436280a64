// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the one data-less particle type
// the stand-in has (dust is made as DustParticleOptions).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType FLAME = new SimpleParticleType();

    private ParticleTypes() {}
}
