// Stand-in for Minecraft's NBT file reader and writer (Spigot name NBTCompressedStreamTools):
// binary NBT with a compound root under an empty name, gzip-compressed in files and plain on a data
// stream; reads are held to the limiter's byte and depth quota.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NBTCompressedStreamTools {

    private NBTCompressedStreamTools() {
    }

    /** Reads one compressed compound and closes the stream. */
    public static NBTTagCompound a(InputStream stream, NBTReadLimiter limiter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
            in.readUTF();
            return (NBTTagCompound) read(in, (byte) 10, limiter, 0);
        }
    }

    /** Reads one uncompressed compound. */
    public static NBTTagCompound a(DataInput in, NBTReadLimiter limiter) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (NBTTagCompound) read(in, (byte) 10, limiter, 0);
    }

    /** Writes the compound uncompressed. */
    public static void a(NBTTagCompound compound, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        write(out, compound);
    }

    /** Writes the compound compressed and closes the stream. */
    public static void a(NBTTagCompound compound, OutputStream stream) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, compound);
        }
    }

    private static NBTBase read(DataInput in, byte id, NBTReadLimiter limiter, int depth) throws IOException {
        // Going over quota or depth throws IOException here, while the server's accounter throws
        // an unchecked exception. The a() limiter in this stub also sets no depth cap, while the
        // server's unlimited accounter still stops nesting at 512.
        limiter.account(id, depth);
        switch (id) {
            case 1: return NBTNumber.of(in.readByte());
            case 2: return NBTNumber.of(in.readShort());
            case 3: return NBTNumber.of(in.readInt());
            case 4: return NBTNumber.of(in.readLong());
            case 5: return NBTNumber.of(in.readFloat());
            case 6: return NBTNumber.of(in.readDouble());
            case 7: {
                final byte[] bytes = new byte[limiter.array(in.readInt(), 1)];
                in.readFully(bytes);
                return new NBTTagByteArray(bytes);
            }
            case 8: {
                final String value = in.readUTF();
                limiter.bytes(2L * value.length());
                return new NBTTagString(value);
            }
            case 9: {
                final byte type = in.readByte();
                final int size = limiter.array(in.readInt(), 0);
                final NBTTagList list = new NBTTagList();
                for (int i = 0; i < size; i++) {
                    final NBTBase element = read(in, type, limiter, depth + 1);
                    list.add(type == 10 && wrapper(element) ? ((NBTTagCompound) element).a("") : element);
                }
                return list;
            }
            case 10: {
                final NBTTagCompound compound = new NBTTagCompound();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    final String key = in.readUTF();
                    limiter.bytes(2L * key.length());
                    compound.a(key, read(in, type, limiter, depth + 1));
                }
                return compound;
            }
            case 11: {
                final int[] ints = new int[limiter.array(in.readInt(), 4)];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                return new NBTTagIntArray(ints);
            }
            case 12: {
                final long[] longs = new long[limiter.array(in.readInt(), 8)];
                for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                return new NBTTagLongArray(longs);
            }
            default: throw new IOException("Unknown tag id " + id);
        }
    }

    private static void write(DataOutput out, NBTBase tag) throws IOException {
        if (tag instanceof NBTNumber number) {
            switch (number.b()) {
                case 1 -> out.writeByte(number.value().byteValue());
                case 2 -> out.writeShort(number.value().shortValue());
                case 3 -> out.writeInt(number.value().intValue());
                case 4 -> out.writeLong(number.value().longValue());
                case 5 -> out.writeFloat(number.value().floatValue());
                default -> out.writeDouble(number.value().doubleValue());
            }
        } else if (tag instanceof NBTTagByteArray array) {
            out.writeInt(array.value().length);
            out.write(array.value());
        } else if (tag instanceof NBTTagString string) {
            out.writeUTF(string.value());
        } else if (tag instanceof NBTTagList list) {
            // The format gives a list one element type. A list mixing types (allowed since 1.21.5) is
            // written as compounds, each entry that is not a plain compound wrapped under the empty
            // key; reading unwraps them.
            byte type = list.isEmpty() ? 0 : list.get(0).b();
            for (NBTBase element : list) if (element.b() != type) type = 10;
            out.writeByte(type);
            out.writeInt(list.size());
            for (NBTBase element : list) {
                if (type != 10 || element instanceof NBTTagCompound && !wrapper(element)) {
                    write(out, element);
                } else {
                    final NBTTagCompound wrapped = new NBTTagCompound();
                    wrapped.a("", element);
                    write(out, wrapped);
                }
            }
        } else if (tag instanceof NBTTagCompound compound) {
            for (String key : compound.e()) {
                final NBTBase value = compound.a(key);
                out.writeByte(value.b());
                out.writeUTF(key);
                write(out, value);
            }
            out.writeByte(0);
        } else if (tag instanceof NBTTagIntArray array) {
            out.writeInt(array.value().length);
            for (int value : array.value()) out.writeInt(value);
        } else {
            final long[] longs = ((NBTTagLongArray) tag).value();
            out.writeInt(longs.length);
            for (long value : longs) out.writeLong(value);
        }
    }

    // A compound holding only the empty key wraps one entry of a mixed list.
    private static boolean wrapper(NBTBase tag) {
        return tag instanceof NBTTagCompound compound && compound.e().size() == 1 && compound.b("");
    }
}
