// Stand-in for Minecraft's net.minecraft.network.protocol.common.ServerboundKeepAlivePacket (configuration
// and play).
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ServerboundKeepAlivePacket(long id) implements Packet {
    public static ServerboundKeepAlivePacket read(FriendlyByteBuf buf) {
        return new ServerboundKeepAlivePacket(buf.readLong());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeLong(id);
    }
}
