// Stand-in for Bukkit's org.bukkit.entity.EntityType: the entity types the stand-in server has.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND,
    BLOCK_DISPLAY,
    INTERACTION,
    ITEM_DISPLAY,
    PIG,
    TEXT_DISPLAY,
    ZOMBIE,
    PLAYER
}
