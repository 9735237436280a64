// Stand-in for Minecraft's net.minecraft.network.protocol.common.ClientboundKeepAlivePacket (configuration
// and play).
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundKeepAlivePacket(long id) implements Packet {
    public static ClientboundKeepAlivePacket read(FriendlyByteBuf buf) {
        return new ClientboundKeepAlivePacket(buf.readLong());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeLong(id);
    }
}
