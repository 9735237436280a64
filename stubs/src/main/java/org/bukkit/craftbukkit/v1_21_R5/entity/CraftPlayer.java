// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftPlayer: getHandle() returns the
// ServerPlayer, whose connection field is the player's Connection.
package org.bukkit.craftbukkit.v1_21_R5.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.PlayerInventory;

public final class CraftPlayer extends CraftEntity implements Player {
    CraftPlayer(ServerPlayer player) {
        super(player);
    }

    @Override
    public ServerPlayer getHandle() {
        return (ServerPlayer) entity;
    }

    @Override
    public String getName() {
        return getHandle().getScoreboardName();
    }

    @Override
    public PlayerInventory getInventory() {
        // Builds a new inventory object on every call, where CraftBukkit returns the player's one
        // inventory view each time.
        return new PlayerInventory() {
            @Override
            public ItemStack getItemInMainHand() {
                return CraftItemStack.asCraftMirror(getHandle().getMainHandItem());
            }

            @Override
            public void setItemInMainHand(ItemStack item) {
                getHandle().setMainHandItem(CraftItemStack.asNMSCopy(item));
            }
        };
    }

    @Override
    public GameMode getGameMode() {
        return GameMode.valueOf(getHandle().gameMode().name());
    }

    @Override
    public void setGameMode(GameMode mode) {
        getHandle().setGameMode(GameType.valueOf(mode.name()));
    }

    @Override
    public MainHand getMainHand() {
        return MainHand.values()[getHandle().getMainArm().ordinal()];
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + getName() + "}";
    }
}
