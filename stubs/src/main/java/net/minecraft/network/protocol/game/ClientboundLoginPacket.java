// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundLoginPacket (play login),
// written in 1.21.8's field order.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

public record ClientboundLoginPacket(int playerId, boolean hardcore, List<String> levels, int maxPlayers,
        int chunkRadius, int simulationDistance, boolean reducedDebugInfo, boolean showDeathScreen,
        boolean doLimitedCrafting, CommonPlayerSpawnInfo commonPlayerSpawnInfo, boolean enforcesSecureChat)
        implements Packet {
    public static ClientboundLoginPacket read(FriendlyByteBuf buf) {
        final int playerId = buf.readInt();
        final boolean hardcore = buf.readBoolean();
        final var levels = new ArrayList<String>();
        // Level names are kept as a list, so their order and any duplicates survive a read,
        // whereas Minecraft collects them into a set of dimension keys.
        for (int count = buf.readVarInt(); count > 0; count--) levels.add(buf.readUtf(32767));
        return new ClientboundLoginPacket(playerId, hardcore, List.copyOf(levels), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                CommonPlayerSpawnInfo.read(buf), buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(playerId).writeBoolean(hardcore).writeVarInt(levels.size());
        for (var level : levels) buf.writeUtf(level, 32767);
        buf.writeVarInt(maxPlayers).writeVarInt(chunkRadius).writeVarInt(simulationDistance)
                .writeBoolean(reducedDebugInfo).writeBoolean(showDeathScreen).writeBoolean(doLimitedCrafting);
        commonPlayerSpawnInfo.write(buf);
        buf.writeBoolean(enforcesSecureChat);
    }
}
