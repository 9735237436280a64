// Stand-in for CraftBukkit's CraftItemStack (package v1_21_R7): the v1_21_R5 stand-in under this
// package's name, so the NBT classes for that server compile and load here.
package org.bukkit.craftbukkit.v1_21_R7.inventory;

public class CraftItemStack extends org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack {

    protected CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        super(handle);
    }

    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack original) {
        return new CraftItemStack(original);
    }
}
