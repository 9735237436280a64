// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: a particle type without
// data, which is its own options.
package net.minecraft.core.particles;

public final class SimpleParticleType implements ParticleOptions {
}
