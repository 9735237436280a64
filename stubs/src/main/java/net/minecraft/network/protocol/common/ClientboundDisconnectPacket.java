// Stand-in for Minecraft's net.minecraft.network.protocol.common.ClientboundDisconnectPacket
// (configuration and play).
package net.minecraft.network.protocol.common;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundDisconnectPacket(Component reason) implements Packet {
    public static ClientboundDisconnectPacket read(FriendlyByteBuf buf) {
        return new ClientboundDisconnectPacket(buf.readComponent());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(reason);
    }
}
