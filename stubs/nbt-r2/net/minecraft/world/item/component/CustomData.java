// Compile-only stand-in (signatures only; never packed or run) for Minecraft's CustomData component (1.20.5 to 1.21.3 Spigot names, and 26 names).
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's CustomData also has EMPTY and CODEC constants, which this stub lacks.
 */
public class CustomData {
    public static native CustomData a(NBTTagCompound tag);
    public static native void a(DataComponentType<CustomData> type, ItemStack stack, Consumer<NBTTagCompound> change);
    public static native CustomData of(CompoundTag tag);
    public static native void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> change);
    public native NBTTagCompound d();
    public native NBTTagCompound c();
    public native boolean b();
    public native CompoundTag getUnsafe();
    public native CompoundTag copyTag();
    public native boolean isEmpty();
}
