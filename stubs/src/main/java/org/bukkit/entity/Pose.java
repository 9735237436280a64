// Stand-in for Bukkit's org.bukkit.entity.Pose: the poses the stand-in uses, in Minecraft's order
// (Bukkit calls crouching sneaking).
package org.bukkit.entity;

public enum Pose {
    STANDING,
    SNEAKING
}
