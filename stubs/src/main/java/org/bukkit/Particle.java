// Stand-in for Bukkit's org.bukkit.Particle: the particles the stand-in server has, dust with its
// options and flame, which takes no data.
package org.bukkit;

public enum Particle {
    DUST,
    FLAME;

    public record DustOptions(Color color, float size) {
        public Color getColor() { return color; }
        public float getSize() { return size; }
    }
}
