// Stand-in for Minecraft's net.minecraft.world.entity.Pose: the poses the stand-in uses, in
// Minecraft's order.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    CROUCHING
}
