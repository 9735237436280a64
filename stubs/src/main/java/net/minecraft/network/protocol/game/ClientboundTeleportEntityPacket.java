// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket (1.21.2+
// form): position, delta movement and rotation, a relative-flags bit set and the on-ground flag.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/**
 * This stub keeps the relative flags as the raw wire int, where Minecraft's packet holds them as a
 * set of relative flags.
 */
public record ClientboundTeleportEntityPacket(int id, double x, double y, double z, double deltaX,
        double deltaY, double deltaZ, float yRot, float xRot, int relatives, boolean onGround) implements Packet {
    public static ClientboundTeleportEntityPacket read(FriendlyByteBuf buf) {
        return new ClientboundTeleportEntityPacket(buf.readVarInt(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(),
                buf.readFloat(), buf.readInt(), buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(id).writeDouble(x).writeDouble(y).writeDouble(z).writeDouble(deltaX).writeDouble(deltaY)
                .writeDouble(deltaZ).writeFloat(yRot).writeFloat(xRot).writeInt(relatives).writeBoolean(onGround);
    }
}
