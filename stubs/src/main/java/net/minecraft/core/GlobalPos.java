// Stand-in for Minecraft's net.minecraft.core.GlobalPos: a block position in a named dimension. On the
// wire it is the dimension key and the position packed into a long, as Minecraft writes a BlockPos.
package net.minecraft.core;

import net.minecraft.network.FriendlyByteBuf;

public record GlobalPos(String dimension, int x, int y, int z) {
    public static GlobalPos read(FriendlyByteBuf buf) {
        final String dimension = buf.readUtf(32767);
        final long packed = buf.readLong();
        return new GlobalPos(dimension, (int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(dimension, 32767).writeLong(((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF);
    }
}
