// Stand-in for Bukkit's org.bukkit.Color: an RGB colour.
package org.bukkit;

public record Color(int rgb) {
    public static Color fromRGB(int rgb) { return new Color(rgb); }
    public int asRGB() { return rgb; }
}
