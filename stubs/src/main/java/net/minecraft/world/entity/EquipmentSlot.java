// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot, in Minecraft's order: the
// equipment packet sends a slot as its ordinal.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    BODY,
    SADDLE
}
