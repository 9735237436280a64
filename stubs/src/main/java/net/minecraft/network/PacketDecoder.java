// Stand-in for Minecraft's net.minecraft.network.PacketDecoder ("decoder"): frame -> packet, by the id
// table of the channel's current inbound phase (ConnectionProtocol.INBOUND). The server is strict, as
// Minecraft is. The stand-in client is lenient: a frame it cannot decode becomes an Unknown holding the
// id and length, so it can still be printed.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.MessageToMessageDecoder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

import java.util.List;

public final class PacketDecoder extends MessageToMessageDecoder<ByteBuf> {
    /** A frame the lenient decoder could not decode. */
    public record Unknown(ConnectionProtocol protocol, int id, int length, String reason) {}

    private final PacketFlow flow;
    private final boolean lenient;

    /** flow is the direction of the packets this decoder reads. */
    public PacketDecoder(PacketFlow flow, boolean lenient) {
        this.flow = flow;
        this.lenient = lenient;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) {
        final var protocol = ctx.channel().attr(ConnectionProtocol.INBOUND).get();
        final int length = frame.readableBytes();
        final var buf = new FriendlyByteBuf(frame);
        int id = -1;
        try {
            id = buf.readVarInt();
            final Packet packet = protocol.createPacket(flow, id, buf);
            if (packet == null) throw new DecoderException("Unknown " + protocol + " " + flow + " packet id 0x" + Integer.toHexString(id));
            if (frame.isReadable()) {
                throw new DecoderException("Packet " + packet.getClass().getSimpleName() + " has "
                        + frame.readableBytes() + " bytes left over");
            }
            out.add(packet);
        } catch (RuntimeException failure) {
            if (!lenient) throw failure instanceof DecoderException ? failure : new DecoderException(failure);
            out.add(new Unknown(protocol, id, length, failure instanceof IndexOutOfBoundsException
                    ? "shorter than the 1.21.8 layout of packet id 0x" + Integer.toHexString(id) : failure.getMessage()));
        }
    }
}
