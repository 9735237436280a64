// Stand-in for Bukkit's org.bukkit.Location: a position in the stand-in's one world.
package org.bukkit;

public record Location(double x, double y, double z) {
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
