// Stand-in for Minecraft's SNBT parser (Spigot name MojangsonParser): compounds, lists, typed
// arrays, quoted and bare strings, numbers with b/s/L/f/d suffixes, true and false.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class MojangsonParser {

    private MojangsonParser() {
    }

    /** A whole string holding one compound. */
    public static NBTTagCompound a(String snbt) throws CommandSyntaxException {
        final StringReader reader = new StringReader(snbt);
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != '{') throw reader.error("Expected compound");
        final NBTBase tag = readValue(reader);
        reader.skipWhitespace();
        if (reader.canRead()) throw reader.error("Trailing data");
        return (NBTTagCompound) tag;
    }

    public static NBTBase readValue(StringReader reader) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw reader.error("Expected value");
        final char c = reader.peek();
        if (c == '{') return readCompound(reader);
        if (c == '[') return readList(reader);
        if (c == '"' || c == '\'') return new NBTTagString(reader.readQuotedString());
        final String word = reader.readUnquotedString();
        if (word.isEmpty()) throw reader.error("Expected value");
        return word(word);
    }

    private static NBTTagCompound readCompound(StringReader reader) throws CommandSyntaxException {
        final NBTTagCompound compound = new NBTTagCompound();
        reader.expect('{');
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            // Only a quoted key may be empty.
            final boolean quoted = reader.peek() == '"' || reader.peek() == '\'';
            final String key = quoted ? reader.readQuotedString() : reader.readUnquotedString();
            if (key.isEmpty() && !quoted) throw reader.error("Expected key");
            reader.skipWhitespace();
            reader.expect(':');
            compound.a(key, readValue(reader));
            if (!next(reader)) break;
        }
        reader.expect('}');
        return compound;
    }

    // Skips a comma between entries; false when the container ends instead.
    private static boolean next(StringReader reader) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.read();
        reader.skipWhitespace();
        return true;
    }

    private static NBTBase readList(StringReader reader) throws CommandSyntaxException {
        reader.expect('[');
        final String text = reader.getString();
        final int at = reader.getCursor();
        final char type = at + 1 < text.length() && text.charAt(at + 1) == ';' ? text.charAt(at) : 0;
        if (type != 0) {
            reader.read();
            reader.read();
        }
        final NBTTagList list = new NBTTagList();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            list.add(readValue(reader));
            if (!next(reader)) break;
        }
        reader.expect(']');
        return type == 0 ? list : array(reader, type, list);
    }

    private static NBTBase array(StringReader reader, char type, NBTTagList values) throws CommandSyntaxException {
        final long[] numbers = new long[values.size()];
        for (int i = 0; i < numbers.length; i++) {
            if (!(values.get(i) instanceof NBTNumber number) || number.b() > 4) throw reader.error("Not an integer in array");
            numbers[i] = number.value().longValue();
        }
        switch (type) {
            case 'B': {
                final byte[] bytes = new byte[numbers.length];
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) numbers[i];
                return new NBTTagByteArray(bytes);
            }
            case 'I': {
                final int[] ints = new int[numbers.length];
                for (int i = 0; i < ints.length; i++) ints[i] = (int) numbers[i];
                return new NBTTagIntArray(ints);
            }
            case 'L':
                return new NBTTagLongArray(numbers);
            default:
                throw reader.error("Unknown array type " + type);
        }
    }

    // A bare word is a boolean, a number if it reads as one, and otherwise a string.
    private static NBTBase word(String word) {
        if (word.equals("true") || word.equals("false")) return NBTNumber.of((byte) (word.equals("true") ? 1 : 0));
        final char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
        final String body = word.substring(0, word.length() - 1);
        try {
            if (word.matches("[-+]?(0|[1-9][0-9]*)[bBsSlL]?")) {
                switch (suffix) {
                    case 'b': return NBTNumber.of(Byte.parseByte(body));
                    case 's': return NBTNumber.of(Short.parseShort(body));
                    case 'l': return NBTNumber.of(Long.parseLong(body));
                    default: return NBTNumber.of(Integer.parseInt(word));
                }
            }
            if (word.matches("[-+]?([0-9]+\\.?|[0-9]*\\.[0-9]+)([eE][-+]?[0-9]+)?[fFdD]?")) {
                if (suffix == 'f') return NBTNumber.of(Float.parseFloat(body));
                return NBTNumber.of(Double.parseDouble(suffix == 'd' ? body : word));
            }
        } catch (NumberFormatException outOfRange) {
            // Falls through: a number too large for its type stays a string.
        }
        return new NBTTagString(word);
    }
}
