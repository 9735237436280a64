// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundLoginPacket (play login).
// Written in 1.21.8's field order; the spawn info is flattened and the parts the stand-in has no use
// for (previous game type, debug/flat flags, death location, portal cooldown, sea level) are fixed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

public record ClientboundLoginPacket(int playerId, boolean hardcore, List<String> levels, int maxPlayers,
        int chunkRadius, int simulationDistance, boolean reducedDebugInfo, boolean showDeathScreen,
        boolean doLimitedCrafting, int dimensionType, String dimension, long seed, int gameType,
        boolean enforcesSecureChat) implements Packet {
    public static ClientboundLoginPacket read(FriendlyByteBuf buf) {
        final int playerId = buf.readInt();
        final boolean hardcore = buf.readBoolean();
        final var levels = new ArrayList<String>();
        for (int count = buf.readVarInt(); count > 0; count--) levels.add(buf.readUtf(32767));
        final int maxPlayers = buf.readVarInt();
        final int chunkRadius = buf.readVarInt();
        final int simulationDistance = buf.readVarInt();
        final boolean reducedDebugInfo = buf.readBoolean();
        final boolean showDeathScreen = buf.readBoolean();
        final boolean doLimitedCrafting = buf.readBoolean();
        final int dimensionType = buf.readVarInt();
        final String dimension = buf.readUtf(32767);
        final long seed = buf.readLong();
        final int gameType = buf.readByte();
        buf.readByte(); // previous game type
        buf.readBoolean(); // debug
        buf.readBoolean(); // flat
        if (buf.readBoolean()) { // death location: dimension and packed block position
            buf.readUtf(32767);
            buf.readLong();
        }
        buf.readVarInt(); // portal cooldown
        buf.readVarInt(); // sea level
        return new ClientboundLoginPacket(playerId, hardcore, List.copyOf(levels), maxPlayers, chunkRadius,
                simulationDistance, reducedDebugInfo, showDeathScreen, doLimitedCrafting, dimensionType,
                dimension, seed, gameType, buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(playerId).writeBoolean(hardcore).writeVarInt(levels.size());
        for (var level : levels) buf.writeUtf(level, 32767);
        buf.writeVarInt(maxPlayers).writeVarInt(chunkRadius).writeVarInt(simulationDistance)
                .writeBoolean(reducedDebugInfo).writeBoolean(showDeathScreen).writeBoolean(doLimitedCrafting)
                .writeVarInt(dimensionType).writeUtf(dimension, 32767).writeLong(seed).writeByte(gameType)
                .writeByte(-1).writeBoolean(false).writeBoolean(false).writeBoolean(false)
                .writeVarInt(0).writeVarInt(63).writeBoolean(enforcesSecureChat);
    }
}
