// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: a particle with its data.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
