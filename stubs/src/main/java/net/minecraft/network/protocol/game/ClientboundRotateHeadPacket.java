// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundRotateHeadPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundRotateHeadPacket(int entityId, byte yHeadRot) implements Packet {
    public static ClientboundRotateHeadPacket read(FriendlyByteBuf buf) {
        return new ClientboundRotateHeadPacket(buf.readVarInt(), buf.readByte());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId).writeByte(yHeadRot);
    }
}
