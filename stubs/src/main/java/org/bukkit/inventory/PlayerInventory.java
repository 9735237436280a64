// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: only the held item, which the README's
// example edits.
package org.bukkit.inventory;

public interface PlayerInventory {
    /** A stack mirroring the server's item, so changes to it reach the player's hand. */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
