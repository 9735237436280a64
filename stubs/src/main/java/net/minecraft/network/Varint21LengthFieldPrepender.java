// Stand-in for Minecraft's net.minecraft.network.Varint21LengthFieldPrepender ("prepender"): puts the
// VarInt length in front of every outgoing frame, including raw frames written past the encoder.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

@ChannelHandler.Sharable
public final class Varint21LengthFieldPrepender extends MessageToByteEncoder<ByteBuf> {
    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf frame, ByteBuf out) {
        final int length = frame.readableBytes();
        if (length >= 1 << 21) throw new IllegalArgumentException("Frame of " + length + " bytes is too large");
        new FriendlyByteBuf(out).writeVarInt(length);
        out.writeBytes(frame);
    }
}
