// Stand-in for Minecraft's net.minecraft.network.protocol.ping.ServerboundPingRequestPacket (play): the
// stand-in client sends it after a chat message and waits for the answer, so a piped script's next line
// runs once the server has taken that message.
package net.minecraft.network.protocol.ping;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundPingRequestPacket(long time) implements Packet {
    public static ServerboundPingRequestPacket read(FriendlyByteBuf buf) {
        return new ServerboundPingRequestPacket(buf.readLong());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeLong(time);
    }
}
