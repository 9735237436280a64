// Stand-in for Minecraft's net.minecraft.network.PacketBundleUnpacker ("unbundler"): writes a bundle as
// delimiter, children, delimiter, so the encoder only ever sees plain packets.
package net.minecraft.network;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundleDelimiterPacket;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;

import java.util.List;

public final class PacketBundleUnpacker extends MessageToMessageEncoder<ClientboundBundlePacket> {
    @Override
    protected void encode(ChannelHandlerContext ctx, ClientboundBundlePacket bundle, List<Object> out) {
        out.add(new ClientboundBundleDelimiterPacket());
        for (Packet child : bundle.subPackets()) out.add(child);
        out.add(new ClientboundBundleDelimiterPacket());
    }
}
