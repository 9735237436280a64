// Compile-only stand-in (signatures only; never packed or run) for Minecraft's SNBT parser (Spigot name MojangsonParser).
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class MojangsonParser {
    public static native NBTTagCompound a(String snbt) throws CommandSyntaxException;
}
