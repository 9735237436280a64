// Stand-in for Bukkit's org.bukkit.entity.Player.
package org.bukkit.entity;

public interface Player extends Entity {
    String getName();
}
