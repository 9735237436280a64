// Stand-in for Minecraft's net.minecraft.network.protocol.ping.ClientboundPongResponsePacket (play): the
// server's answer to a ping request, carrying its time.
package net.minecraft.network.protocol.ping;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundPongResponsePacket(long time) implements Packet {
    public static ClientboundPongResponsePacket read(FriendlyByteBuf buf) {
        return new ClientboundPongResponsePacket(buf.readLong());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeLong(time);
    }
}
