// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: the protocol's primitive types
// (VarInt, UTF strings, UUIDs, text components, item stacks) over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.nbt.NBTCompressedStreamTools;
import net.minecraft.nbt.NBTReadLimiter;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FriendlyByteBuf {
    private static final int NBT_STRING = 8;
    /** Minecraft's bounds for NBT read from the network: 2 MiB and 512 levels. */
    private static final long NBT_QUOTA = 2L * 1024 * 1024;
    private static final int NBT_DEPTH = 512;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            final byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }

    public FriendlyByteBuf writeVarInt(int value) {
        // The unsigned shift ends negative values after five bytes.
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public String readUtf(int maxLength) {
        final int bytes = readVarInt();
        if (bytes < 0 || bytes > maxLength * 3 || bytes > source.readableBytes()) {
            throw new DecoderException("String of " + bytes + " bytes exceeds " + maxLength + " characters");
        }
        final String value = source.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) throw new DecoderException("String longer than " + maxLength);
        return value;
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new EncoderException("String longer than " + maxLength);
        final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public UUID readUUID() {
        return new UUID(source.readLong(), source.readLong());
    }

    public FriendlyByteBuf writeUUID(UUID value) {
        source.writeLong(value.getMostSignificantBits());
        source.writeLong(value.getLeastSignificantBits());
        return this;
    }

    /** Reads a text component sent as a nameless NBT tag; only string tags (plain text) are known. */
    public Component readComponent() {
        final int type = source.readUnsignedByte();
        if (type != NBT_STRING) throw new DecoderException("Only plain text components are modelled, got NBT tag " + type);
        final int length = source.readUnsignedShort();
        // Minecraft reads an NBT string tag as Java's modified UTF-8, the way DataInput.readUTF
        // does, so a NUL or a character outside the Basic Multilingual Plane is coded differently
        // there. This stub decodes the same bytes as standard UTF-8.
        return Component.literal(source.readCharSequence(length, StandardCharsets.UTF_8).toString());
    }

    public FriendlyByteBuf writeComponent(Component component) {
        final byte[] bytes = component.text().getBytes(StandardCharsets.UTF_8);
        source.writeByte(NBT_STRING);
        // DataOutput.writeUTF, which Minecraft's NBT string tag uses, refuses text over 65535
        // encoded bytes. Here writeShort keeps only the low 16 bits of the length without any
        // check, and the text is standard rather than modified UTF-8.
        source.writeShort(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /**
     * Reads an item stack in the stand-in's form: its count as a VarInt, then, unless the count is
     * zero, the item's NBT form as an uncompressed compound. Minecraft sends items by registry ids and
     * component codecs, which the stand-in does not have.
     */
    public ItemStack readItem() {
        if (readVarInt() <= 0) return new ItemStack("minecraft:air", 0);
        final NBTTagCompound tag;
        try {
            tag = NBTCompressedStreamTools.a((DataInput) new ByteBufInputStream(source),
                    new NBTReadLimiter(NBT_QUOTA, NBT_DEPTH));
        } catch (IOException failure) {
            throw new DecoderException("Malformed item NBT: " + failure.getMessage(), failure);
        }
        try {
            return ItemStack.b.parse(DynamicOpsNBT.a, tag).getOrThrow();
        } catch (IllegalStateException invalid) {
            throw new DecoderException(invalid.getMessage(), invalid);
        }
    }

    public FriendlyByteBuf writeItem(ItemStack stack) {
        if (stack.f()) return writeVarInt(0);
        writeVarInt(stack.getCount());
        try {
            NBTCompressedStreamTools.a((NBTTagCompound) ItemStack.b.encodeStart(DynamicOpsNBT.a, stack).getOrThrow(),
                    (DataOutput) new ByteBufOutputStream(source));
        } catch (IOException failure) {
            throw new EncoderException("Cannot write item NBT: " + failure.getMessage(), failure);
        }
        return this;
    }

    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public short readShort() { return source.readShort(); }
    public FriendlyByteBuf writeShort(int value) { source.writeShort(value); return this; }
    public int readUnsignedShort() { return source.readUnsignedShort(); }
    public int readUnsignedByte() { return source.readUnsignedByte(); }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeDouble(double value) { source.writeDouble(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public FriendlyByteBuf skipBytes(int length) { source.skipBytes(length); return this; }
}
