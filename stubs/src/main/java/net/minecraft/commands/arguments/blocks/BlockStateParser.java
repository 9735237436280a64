// Stand-in for Minecraft's net.minecraft.commands.arguments.blocks.BlockStateParser: reads a block state
// string such as "stone" or "minecraft:oak_stairs[facing=east]". The stand-in has no block registry, so
// any well-formed id is a block and any property is accepted.
package net.minecraft.commands.arguments.blocks;

import net.minecraft.world.level.block.state.BlockState;

import java.util.TreeMap;
import java.util.regex.Pattern;

public final class BlockStateParser {
    private static final Pattern ID = Pattern.compile("([a-z0-9_.-]+:)?[a-z0-9_./-]+");
    private static final Pattern PROPERTY = Pattern.compile("[a-z0-9_]+=[a-z0-9_]+");

    private BlockStateParser() {}

    /**
     * Minecraft's parser reads from a StringReader, allows whitespace around properties and throws
     * CommandSyntaxException; this stub takes the whole string, allows no whitespace and throws
     * IllegalArgumentException.
     */
    public static BlockState parseForBlock(String text) {
        final int open = text.indexOf('[');
        final String id = open < 0 ? text : text.substring(0, open);
        if (!ID.matcher(id).matches()) throw new IllegalArgumentException("Invalid block id '" + id + "'");
        final var properties = new TreeMap<String, String>();
        if (open >= 0) {
            if (!text.endsWith("]")) throw new IllegalArgumentException("Unclosed block properties in '" + text + "'");
            final String list = text.substring(open + 1, text.length() - 1);
            for (String property : list.isEmpty() ? new String[0] : list.split(",")) {
                if (!PROPERTY.matcher(property).matches()) throw new IllegalArgumentException("Invalid block property '" + property + "'");
                final String[] parts = property.split("=");
                if (properties.put(parts[0], parts[1]) != null) throw new IllegalArgumentException("Duplicate block property " + parts[0]);
            }
        }
        return new BlockState(id.contains(":") ? id : "minecraft:" + id, properties);
    }
}
