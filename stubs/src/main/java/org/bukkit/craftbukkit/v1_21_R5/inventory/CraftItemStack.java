// Stand-in for CraftBukkit's CraftItemStack (package v1_21_R5): a Bukkit stack over a server
// stack, its handle.
package org.bukkit.craftbukkit.v1_21_R5.inventory;

import java.util.Map;

import net.minecraft.core.component.DataComponentMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemStack extends ItemStack {
    public net.minecraft.world.item.ItemStack handle;

    protected CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        this.handle = handle;
    }

    /** A Bukkit view sharing the given server stack. */
    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack original) {
        return new CraftItemStack(original);
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        if (original instanceof CraftItemStack craft) return craft.handle.copy();
        final net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(original.getType(), original.getAmount());
        if (original.hasItemMeta()) ((CraftMetaItem) original.getItemMeta()).applyTo(stack);
        return stack;
    }

    /** A plain Bukkit stack holding a copy of the server stack. */
    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original) {
        final ItemStack stack = new ItemStack(original.getItemId(), original.getCount());
        if (!original.f() && !original.a().e()) stack.setItemMeta(new CraftMetaItem(original));
        return stack;
    }

    @Override
    public String getType() {
        return this.handle.getItemId();
    }

    @Override
    public int getAmount() {
        return this.handle.getCount();
    }

    @Override
    public boolean hasItemMeta() {
        return !this.handle.a().e();
    }

    /** Null for an empty stack, which can hold no meta. */
    @Override
    public ItemMeta getItemMeta() {
        return this.handle.f() ? null : new CraftMetaItem(this.handle);
    }

    @Override
    public boolean setItemMeta(ItemMeta meta) {
        if (meta == null) this.handle.restorePatch(new DataComponentMap(Map.of()));
        else ((CraftMetaItem) meta).applyTo(this.handle);
        return true;
    }
}
