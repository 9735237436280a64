// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBundlePacket. It has no wire
// form of its own: the "unbundler" handler writes it as delimiter, children, delimiter.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public record ClientboundBundlePacket(Iterable<Packet> subPackets) implements Packet {
    @Override
    public void write(FriendlyByteBuf buf) {
        throw new UnsupportedOperationException("A bundle is written by the unbundler as its children");
    }
}
