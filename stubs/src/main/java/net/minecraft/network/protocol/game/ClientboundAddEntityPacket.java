// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket, in 1.21.8's
// layout. Angles are kept as the wire's 1/256-turn bytes and velocity as the wire's 1/8000-block shorts.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityType;

import java.util.UUID;

public record ClientboundAddEntityPacket(int id, UUID uuid, EntityType type, double x, double y, double z,
        byte xRot, byte yRot, byte yHeadRot, int data, short xa, short ya, short za) implements Packet {
    public static ClientboundAddEntityPacket read(FriendlyByteBuf buf) {
        return new ClientboundAddEntityPacket(buf.readVarInt(), buf.readUUID(), EntityType.byId(buf.readVarInt()),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readByte(), buf.readByte(),
                buf.readByte(), buf.readVarInt(), buf.readShort(), buf.readShort(), buf.readShort());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(id).writeUUID(uuid).writeVarInt(type.id()).writeDouble(x).writeDouble(y).writeDouble(z)
                .writeByte(xRot).writeByte(yRot).writeByte(yHeadRot).writeVarInt(data)
                .writeShort(xa).writeShort(ya).writeShort(za);
    }
}
