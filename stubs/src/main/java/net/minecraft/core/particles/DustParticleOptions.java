// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions: dust of an RGB colour
// and a scale.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
}
