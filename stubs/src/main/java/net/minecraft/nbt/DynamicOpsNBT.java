// Stand-in for Minecraft's NBT DynamicOps (Spigot name DynamicOpsNBT). NBT is the only format the
// stand-in has, so a conversion is only possible to NBT itself.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public final class DynamicOpsNBT implements DynamicOps<NBTBase> {
    public static final DynamicOps<NBTBase> a = new DynamicOpsNBT();

    private DynamicOpsNBT() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, NBTBase input) {
        if (outOps != this) throw new UnsupportedOperationException("The stand-in converts NBT only to NBT");
        return (U) input;
    }
}
