// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

public record ClientboundRemoveEntitiesPacket(List<Integer> entityIds) implements Packet {
    public static ClientboundRemoveEntitiesPacket read(FriendlyByteBuf buf) {
        final var ids = new ArrayList<Integer>();
        for (int count = buf.readVarInt(); count > 0; count--) ids.add(buf.readVarInt());
        return new ClientboundRemoveEntitiesPacket(List.copyOf(ids));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entityIds.size());
        for (int id : entityIds) buf.writeVarInt(id);
    }
}
