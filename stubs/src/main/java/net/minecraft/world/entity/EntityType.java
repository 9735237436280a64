// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: the entity kinds the stand-in can
// spawn, with their width and height. The numeric ids are the stand-in's own (consistent on both ends),
// not Minecraft's registry.
package net.minecraft.world.entity;

import java.util.List;

public record EntityType(String name, int id, double width, double height) {
    public static final EntityType ARMOR_STAND = new EntityType("armor_stand", 5, 0.5, 1.975);
    public static final EntityType BLOCK_DISPLAY = new EntityType("block_display", 12, 0, 0);
    public static final EntityType INTERACTION = new EntityType("interaction", 69, 1, 1);
    public static final EntityType ITEM_DISPLAY = new EntityType("item_display", 71, 0, 0);
    public static final EntityType PIG = new EntityType("pig", 95, 0.9, 0.9);
    public static final EntityType TEXT_DISPLAY = new EntityType("text_display", 124, 0, 0);
    public static final EntityType ZOMBIE = new EntityType("zombie", 148, 0.6, 1.95);
    public static final EntityType PLAYER = new EntityType("player", 151, 0.6, 1.8);
    private static final List<EntityType> TYPES =
            List.of(ARMOR_STAND, BLOCK_DISPLAY, INTERACTION, ITEM_DISPLAY, PIG, TEXT_DISPLAY, ZOMBIE, PLAYER);

    /** The type named name (with or without "minecraft:"), or null. */
    public static EntityType byName(String name) {
        final String key = name.startsWith("minecraft:") ? name.substring(10) : name;
        for (var type : TYPES) if (type.name.equals(key)) return type;
        return null;
    }

    /** The type with this id; an id the stand-in does not know yields an unnamed type. */
    public static EntityType byId(int id) {
        for (var type : TYPES) if (type.id == id) return type;
        return new EntityType("unknown", id, 0, 0);
    }

    @Override
    public String toString() {
        return name + "(" + id + ")";
    }
}
