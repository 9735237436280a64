// Stand-in for Bukkit's org.bukkit.inventory.MainHand.
package org.bukkit.inventory;

public enum MainHand {
    LEFT,
    RIGHT
}
