// Compile-only stand-in (signatures only; never packed or run) for CraftBukkit's CraftItemStack (inventory).
package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    public net.minecraft.world.item.ItemStack handle;
    public static native CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack original);
    public static native net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original);
    public static native ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original);
}
