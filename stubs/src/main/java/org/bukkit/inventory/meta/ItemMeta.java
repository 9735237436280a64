// Stand-in for Bukkit's ItemMeta: only handed between stacks, so it has no members.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
