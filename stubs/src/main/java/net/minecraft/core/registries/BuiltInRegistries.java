// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the stand-in's entity
// types and data component types, and the registry of those registries, each by key.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;

import java.util.Map;

public final class BuiltInRegistries {
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>(EntityType::byName);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(DataComponents::byName);
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(Map.<String, Registry<?>>of(
            "minecraft:entity_type", ENTITY_TYPE, "minecraft:data_component_type", DATA_COMPONENT_TYPE)::get);

    private BuiltInRegistries() {}
}
