// Compile-only stand-in (signatures only; never packed or run) for Minecraft 1.21.4's CustomData component (Spigot names).
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.ItemStack;

public class CustomData {
    public static native CustomData a(NBTTagCompound tag);
    public static native void a(DataComponentType<CustomData> type, ItemStack stack, Consumer<NBTTagCompound> change);
    public native NBTTagCompound e();
    public native NBTTagCompound d();
    public native boolean c();
}
