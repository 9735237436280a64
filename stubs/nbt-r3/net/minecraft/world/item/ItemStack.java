// Compile-only stand-in (signatures only; never packed or run) for Minecraft 1.21.4's item stack (Spigot names).
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.NBTBase;

/**
 * Minecraft's item stack also reports its count, which no method of this stub does.
 */
public class ItemStack {
    public static native Optional<ItemStack> a(IRegistryCustom registries, NBTBase tag);
    public native NBTBase a(IRegistryCustom registries);
    public native <T> T a(DataComponentType<? extends T> type);
    public native <T> T b(DataComponentType<T> type, T value);
    public native boolean b(DataComponentType<?> type);
    public native <T> T d(DataComponentType<? extends T> type);
    public native DataComponentMap a();
    public native DataComponentMap c();
    public native DataComponentMap d();
    public native void restorePatch(DataComponentMap patch);
}
