// Compile-only stand-in (signatures only; never packed or run) for Minecraft's item stack from 1.20.2 to 26 (Spigot names, and 26 names).
package net.minecraft.world.item;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Minecraft's item stack also reports its count, which no method declared here does.
 */
public class ItemStack {
    /**
     * Non-final and never assigned, so null here; Minecraft's ItemStack.CODEC is a final field
     * holding the stack codec.
     */
    public static Codec<ItemStack> CODEC;
    public static native ItemStack a(NBTTagCompound tag);
    public static native Optional<ItemStack> a(IRegistryCustom registries, NBTBase tag);
    public native NBTBase a(IRegistryCustom registries);
    public native boolean u();
    public native NBTTagCompound v();
    public native NBTTagCompound w();
    public native void c(NBTTagCompound tag);
    public native NBTTagCompound b(NBTTagCompound tag);
    public native <T> T a(DataComponentType<? extends T> type);
    public native <T> T b(DataComponentType<T> type, T value);
    public native boolean b(DataComponentType<?> type);
    public native <T> T c(DataComponentType<? extends T> type);
    public native DataComponentMap a();
    public native DataComponentMap c();
    public native DataComponentMap d();
    public native DataComponentMap e();
    public native void restorePatch(DataComponentMap patch);
    public native <T> T get(DataComponentType<? extends T> type);
    public native <T> T set(DataComponentType<T> type, T value);
    public native boolean has(DataComponentType<?> type);
    public native <T> T remove(DataComponentType<? extends T> type);
    public native DataComponentMap getPrototype();
    public native DataComponentMap getComponents();
    public native DataComponentMap getComponentsPatch();
    public native boolean isEmpty();
}
