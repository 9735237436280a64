// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundChatPacket. The stand-in
// client never signs: it sends no signature, an empty last-seen update and a zero checksum, which is
// what an unsigned 1.21.8 chat message carries.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundChatPacket(String message, long timeStamp, long salt) implements Packet {
    public static ServerboundChatPacket read(FriendlyByteBuf buf) {
        final var packet = new ServerboundChatPacket(buf.readUtf(256), buf.readLong(), buf.readLong());
        if (buf.readBoolean()) buf.skipBytes(256); // signature
        buf.readVarInt(); // last-seen offset
        buf.skipBytes(3); // acknowledged bit set (20 bits)
        buf.readByte(); // checksum
        return packet;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(message, 256).writeLong(timeStamp).writeLong(salt).writeBoolean(false)
                .writeVarInt(0).writeByte(0).writeByte(0).writeByte(0).writeByte(0);
    }
}
