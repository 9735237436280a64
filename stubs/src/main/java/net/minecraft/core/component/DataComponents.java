// Stand-in for Minecraft's DataComponents: the item components the NBT library uses. Custom data
// keeps the Spigot name b; text components hold their JSON text.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> b = new DataComponentType<>("minecraft:custom_data",
            data -> data.d(), tag -> tag instanceof NBTTagCompound compound ? CustomData.a(compound) : null);
    public static final DataComponentType<String> CUSTOM_NAME = text("minecraft:custom_name");
    public static final DataComponentType<String> ITEM_NAME = text("minecraft:item_name");
    public static final DataComponentType<List<String>> LORE = new DataComponentType<>("minecraft:lore",
            DataComponents::lines, DataComponents::lines);
    private static final Map<String, DataComponentType<?>> BY_NAME = Map.of(
            b.toString(), b, CUSTOM_NAME.toString(), CUSTOM_NAME, ITEM_NAME.toString(), ITEM_NAME, LORE.toString(), LORE);

    private DataComponents() {
    }

    /** Null for a component the stand-in does not know. */
    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }

    private static DataComponentType<String> text(String name) {
        // Only a string tag decodes here, while Minecraft's text component codec also accepts
        // compound and list forms.
        return new DataComponentType<>(name, NBTTagString::new, tag -> tag instanceof NBTTagString string ? string.value() : null);
    }

    private static NBTBase lines(List<String> lines) {
        final NBTTagList list = new NBTTagList();
        for (String line : lines) list.add(new NBTTagString(line));
        return list;
    }

    private static List<String> lines(NBTBase tag) {
        if (!(tag instanceof NBTTagList list)) return null;
        // Any number of lines decodes here, while Minecraft's lore codec allows at most 256.
        final List<String> lines = new ArrayList<>();
        for (NBTBase line : list) {
            if (!(line instanceof NBTTagString string)) return null;
            lines.add(string.value());
        }
        return List.copyOf(lines);
    }
}
