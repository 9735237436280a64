// Compile-only stand-in (signatures only; never packed or run) for Minecraft 26's SNBT parser.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    public static native CompoundTag parseCompoundFully(String snbt) throws CommandSyntaxException;
}
