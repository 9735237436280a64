// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBundleDelimiterPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundBundleDelimiterPacket() implements Packet {
    public static ClientboundBundleDelimiterPacket read(FriendlyByteBuf buf) {
        return new ClientboundBundleDelimiterPacket();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
    }
}
