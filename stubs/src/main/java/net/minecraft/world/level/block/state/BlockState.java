// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block id and its property
// values, written the way Minecraft prints a state ("minecraft:oak_stairs[facing=east,half=top]").
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

public record BlockState(String block, SortedMap<String, String> properties) {
    public static final BlockState AIR = new BlockState("minecraft:air", new TreeMap<>());

    public BlockState {
        properties = Collections.unmodifiableSortedMap(new TreeMap<>(properties));
    }

    @Override
    public String toString() {
        if (properties.isEmpty()) return block;
        final var text = new StringBuilder(block).append('[');
        properties.forEach((name, value) -> text.append(name).append('=').append(value).append(','));
        return text.replace(text.length() - 1, text.length(), "]").toString();
    }
}
