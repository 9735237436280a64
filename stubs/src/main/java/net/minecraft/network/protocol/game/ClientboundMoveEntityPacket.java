// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundMoveEntityPacket and its three
// forms. Deltas are the wire's 1/4096-block shorts, angles the wire's 1/256-turn bytes.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public sealed interface ClientboundMoveEntityPacket extends Packet {
    int entityId();

    record Pos(int entityId, short xa, short ya, short za, boolean onGround) implements ClientboundMoveEntityPacket {
        public static Pos read(FriendlyByteBuf buf) {
            return new Pos(buf.readVarInt(), buf.readShort(), buf.readShort(), buf.readShort(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeVarInt(entityId).writeShort(xa).writeShort(ya).writeShort(za).writeBoolean(onGround);
        }
    }

    record PosRot(int entityId, short xa, short ya, short za, byte yRot, byte xRot, boolean onGround)
            implements ClientboundMoveEntityPacket {
        public static PosRot read(FriendlyByteBuf buf) {
            return new PosRot(buf.readVarInt(), buf.readShort(), buf.readShort(), buf.readShort(), buf.readByte(),
                    buf.readByte(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeVarInt(entityId).writeShort(xa).writeShort(ya).writeShort(za).writeByte(yRot).writeByte(xRot)
                    .writeBoolean(onGround);
        }
    }

    record Rot(int entityId, byte yRot, byte xRot, boolean onGround) implements ClientboundMoveEntityPacket {
        public static Rot read(FriendlyByteBuf buf) {
            return new Rot(buf.readVarInt(), buf.readByte(), buf.readByte(), buf.readBoolean());
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeVarInt(entityId).writeByte(yRot).writeByte(xRot).writeBoolean(onGround);
        }
    }
}
