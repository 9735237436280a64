// Stand-in for Minecraft's net.minecraft.network.PacketEncoder ("encoder"): packet -> frame (id and
// body), by the id table of the channel's current outbound phase (ConnectionProtocol.OUTBOUND).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.EncoderException;
import io.netty.handler.codec.MessageToByteEncoder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public final class PacketEncoder extends MessageToByteEncoder<Packet> {
    private final PacketFlow flow;

    /** flow is the direction of the packets this encoder writes. */
    public PacketEncoder(PacketFlow flow) {
        super(Packet.class);
        this.flow = flow;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
        final var protocol = ctx.channel().attr(ConnectionProtocol.OUTBOUND).get();
        final int id = protocol.packetId(flow, packet);
        if (id < 0) {
            throw new EncoderException("Packet " + packet.getClass().getSimpleName() + " is not in "
                    + protocol + " " + flow);
        }
        final var buf = new FriendlyByteBuf(out).writeVarInt(id);
        packet.write(buf);
    }
}
