// Compile-only stand-in (signatures only; never packed or run) for Minecraft 26's NBT DynamicOps.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public class NbtOps {
    public static DynamicOps<Tag> INSTANCE;
}
