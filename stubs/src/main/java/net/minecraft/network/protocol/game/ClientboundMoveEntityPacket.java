// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundMoveEntityPacket and its three
// forms. Deltas are the wire's 1/4096-block shorts, angles the wire's 1/256-turn bytes; as in Minecraft,
// a form without position or rotation reports zero for them.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public sealed interface ClientboundMoveEntityPacket extends Packet {
    int entityId();

    boolean onGround();

    default short xa() { return 0; }
    default short ya() { return 0; }
    default short za() { return 0; }
    default byte yRot() { return 0; }
    default byte xRot() { return 0; }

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
