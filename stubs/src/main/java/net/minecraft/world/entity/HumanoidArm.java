// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm, in wire order: the client
// information sends the main arm as its ordinal.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
