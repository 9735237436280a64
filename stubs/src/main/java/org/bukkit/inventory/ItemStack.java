// Stand-in for Bukkit's ItemStack: an item type, an amount and item meta. The stand-in has no
// Material, so the type is the item id.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private String type;
    private int amount;
    private ItemMeta meta;

    protected ItemStack() {
    }

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }

    public boolean hasItemMeta() {
        return this.meta != null;
    }

    /** Null when the stack has none. */
    public ItemMeta getItemMeta() {
        return this.meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
}
