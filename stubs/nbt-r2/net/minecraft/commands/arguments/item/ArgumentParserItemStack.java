// Compile-only stand-in (signatures only; never packed or run) for Minecraft's item argument parser (Spigot name ArgumentParserItemStack).
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ArgumentParserItemStack {
    public ArgumentParserItemStack(Object context) {
    }

    public native Object a(StringReader reader) throws CommandSyntaxException;
}
