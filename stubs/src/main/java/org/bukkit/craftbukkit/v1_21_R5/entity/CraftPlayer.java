// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftPlayer: getHandle() returns the
// ServerPlayer, whose connection field is the player's Connection.
package org.bukkit.craftbukkit.v1_21_R5.entity;

import net.minecraft.server.level.ServerPlayer;
import org.bukkit.entity.Player;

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
    public String toString() {
        return "CraftPlayer{name=" + getName() + "}";
    }
}
