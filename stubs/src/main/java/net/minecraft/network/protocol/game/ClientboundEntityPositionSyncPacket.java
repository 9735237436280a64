// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundEntityPositionSyncPacket(int id, double x, double y, double z, double deltaX,
        double deltaY, double deltaZ, float yRot, float xRot, boolean onGround) implements Packet {
    public static ClientboundEntityPositionSyncPacket read(FriendlyByteBuf buf) {
        return new ClientboundEntityPositionSyncPacket(buf.readVarInt(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(),
                buf.readFloat(), buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(id).writeDouble(x).writeDouble(y).writeDouble(z).writeDouble(deltaX).writeDouble(deltaY)
                .writeDouble(deltaZ).writeFloat(yRot).writeFloat(xRot).writeBoolean(onGround);
    }
}
