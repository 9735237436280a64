// Stand-in for Minecraft's net.minecraft.network.protocol.game.CommonPlayerSpawnInfo: the dimension and
// game mode part of the play login, in 1.21.8's field order. The dimension type is its registry id and
// game modes are their ids (previous -1 for none).
package net.minecraft.network.protocol.game;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.FriendlyByteBuf;

import java.util.Optional;

public record CommonPlayerSpawnInfo(int dimensionType, String dimension, long seed, int gameType,
        int previousGameType, boolean isDebug, boolean isFlat, Optional<GlobalPos> lastDeathLocation,
        int portalCooldown, int seaLevel) {
    public static CommonPlayerSpawnInfo read(FriendlyByteBuf buf) {
        return new CommonPlayerSpawnInfo(buf.readVarInt(), buf.readUtf(32767), buf.readLong(), buf.readByte(),
                buf.readByte(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean() ? Optional.of(GlobalPos.read(buf)) : Optional.empty(), buf.readVarInt(),
                buf.readVarInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(dimensionType).writeUtf(dimension, 32767).writeLong(seed).writeByte(gameType)
                .writeByte(previousGameType).writeBoolean(isDebug).writeBoolean(isFlat)
                .writeBoolean(lastDeathLocation.isPresent());
        lastDeathLocation.ifPresent(position -> position.write(buf));
        buf.writeVarInt(portalCooldown).writeVarInt(seaLevel);
    }
}
