// Stand-in for Minecraft's net.minecraft.network.Varint21FrameDecoder ("splitter"): cuts the byte
// stream into frames at their VarInt length prefix (at most 3 bytes, as in Minecraft).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

public final class Varint21FrameDecoder extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        in.markReaderIndex();
        int length = 0;
        for (int i = 0; i < 3; i++) {
            if (!in.isReadable()) {
                in.resetReaderIndex();
                return;
            }
            final byte next = in.readByte();
            length |= (next & 0x7F) << (7 * i);
            if ((next & 0x80) == 0) {
                if (in.readableBytes() < length) {
                    in.resetReaderIndex();
                    return;
                }
                // Minecraft copies the frame out with readBytes, while this stub passes on a
                // retained slice that shares the input's memory.
                out.add(in.readRetainedSlice(length));
                return;
            }
        }
        throw new CorruptedFrameException("Frame length wider than 21 bits");
    }
}
