// Stand-in for Minecraft's net.minecraft.world.phys.AABB: an axis-aligned box between two corners.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
