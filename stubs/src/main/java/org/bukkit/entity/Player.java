// Stand-in for Bukkit's org.bukkit.entity.Player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.PlayerInventory;

/**
 * Bukkit's Player also extends HumanEntity and CommandSender, which this one lacks.
 */
public interface Player extends Entity {
    String getName();

    PlayerInventory getInventory();

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    MainHand getMainHand();
}
