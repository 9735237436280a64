// Stand-in for CraftBukkit's item meta: a detached copy of an item's components.
package org.bukkit.craftbukkit.v1_21_R5.inventory;

import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.world.item.ItemStack;

import org.bukkit.inventory.meta.ItemMeta;

final class CraftMetaItem implements ItemMeta {
    private final ItemStack components;

    CraftMetaItem(ItemStack item) {
        this.components = detach(item);
    }

    /** Gives the item a fresh copy of these components in place of its own. */
    void applyTo(ItemStack item) {
        item.restorePatch(detach(this.components).d());
    }

    // A round trip through the item codec, so no tag is shared with the source.
    private static ItemStack detach(ItemStack item) {
        return ItemStack.b.parse(DynamicOpsNBT.a, ItemStack.b.encodeStart(DynamicOpsNBT.a, item).getOrThrow()).getOrThrow();
    }
}
