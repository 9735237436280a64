// Stand-in for Minecraft's item argument parser (Spigot name ArgumentParserItemStack):
// "namespace:id" optionally followed by [component=SNBT,...].
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTBase;
import net.minecraft.world.item.ItemStack;

public final class ArgumentParserItemStack {

    /**
     * The context is ignored here; Minecraft's parser resolves item and component names through
     * it.
     */
    public ArgumentParserItemStack(HolderLookup.a context) {
    }

    /** The whole input must be one item; every component must be known and hold a valid value. */
    @SuppressWarnings("unchecked")
    public ItemStack a(StringReader reader) throws CommandSyntaxException {
        final String id = reader.readUnquotedString() + (reader.canRead() && reader.peek() == ':' ? reader.read() + reader.readUnquotedString() : "");
        // Any well-formed id becomes an item here; Minecraft checks the id against its item
        // registry.
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) throw reader.error("Invalid item id '" + id + "'");
        final ItemStack stack = new ItemStack(id.contains(":") ? id : "minecraft:" + id, 1);
        if (reader.canRead() && reader.peek() == '[') {
            reader.read();
            while (reader.canRead() && reader.peek() != ']') {
                reader.skipWhitespace();
                final String start = reader.readUnquotedString();
                final String name = reader.canRead() && reader.peek() == ':' ? start + reader.read() + reader.readUnquotedString() : start;
                final DataComponentType<Object> type = (DataComponentType<Object>) DataComponents.byName(name.contains(":") ? name : "minecraft:" + name);
                // Minecraft's !name form, which removes a component, is not read here and fails as
                // an unknown component.
                if (type == null) throw reader.error("Unknown component '" + name + "'");
                reader.skipWhitespace();
                reader.expect('=');
                final NBTBase tag = MojangsonParser.readValue(reader);
                final Object value = type.decode(tag);
                if (value == null) throw reader.error("Invalid value for " + name);
                stack.b(type, value);
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') reader.read();
                else break;
            }
            reader.expect(']');
        }
        if (reader.canRead()) throw reader.error("Trailing data");
        return stack;
    }
}
