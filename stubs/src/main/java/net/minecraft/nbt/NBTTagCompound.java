// Stand-in for Minecraft's compound tag, with the members the 1.21.5+ NBT code calls (Spigot
// names). Lookups hand back the stored tags themselves, never copies.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;

public final class NBTTagCompound implements NBTBase {
    /**
     * Keys stay in insertion order, so writing and SNBT list them as they were added; the server's
     * compound holds them in a hash map with no set order.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    /** Stores the tag and returns the one it replaced. */
    public NBTBase a(String key, NBTBase tag) {
        // A null tag is stored here, unlike the server's compound, which rejects it with an
        // IllegalArgumentException.
        return this.tags.put(key, tag);
    }

    public void a(String key, byte value) { this.a(key, NBTNumber.of(value)); }
    public void a(String key, short value) { this.a(key, NBTNumber.of(value)); }
    public void a(String key, int value) { this.a(key, NBTNumber.of(value)); }
    public void a(String key, long value) { this.a(key, NBTNumber.of(value)); }
    public void a(String key, float value) { this.a(key, NBTNumber.of(value)); }
    public void a(String key, double value) { this.a(key, NBTNumber.of(value)); }
    public void a(String key, String value) { this.a(key, new NBTTagString(value)); }
    public void a(String key, byte[] value) { this.a(key, new NBTTagByteArray(value)); }
    public void a(String key, int[] value) { this.a(key, new NBTTagIntArray(value)); }
    public void a(String key, long[] value) { this.a(key, new NBTTagLongArray(value)); }
    /** Booleans are byte tags, 1 or 0. */
    public void a(String key, boolean value) { this.a(key, (byte) (value ? 1 : 0)); }

    /** The stored tag, or null. */
    public NBTBase a(String key) {
        return this.tags.get(key);
    }

    public boolean b(String key) {
        return this.tags.containsKey(key);
    }

    // Number getters convert any number tag; every getter is empty for a missing key or a tag of
    // another kind.
    public Optional<Byte> c(String key) { return this.number(key).map(Number::byteValue); }
    public Optional<Short> d(String key) { return this.number(key).map(Number::shortValue); }
    public Optional<Integer> e(String key) { return this.number(key).map(Number::intValue); }
    public Optional<Long> f(String key) { return this.number(key).map(Number::longValue); }
    public Optional<Float> g(String key) { return this.number(key).map(Number::floatValue); }
    public Optional<Double> h(String key) { return this.number(key).map(Number::doubleValue); }
    public Optional<String> i(String key) { return this.get(key, NBTTagString.class, NBTTagString::value); }
    public Optional<byte[]> j(String key) { return this.get(key, NBTTagByteArray.class, NBTTagByteArray::value); }
    public Optional<int[]> k(String key) { return this.get(key, NBTTagIntArray.class, NBTTagIntArray::value); }
    public Optional<long[]> l(String key) { return this.get(key, NBTTagLongArray.class, NBTTagLongArray::value); }
    public Optional<NBTTagCompound> m(String key) { return this.get(key, NBTTagCompound.class, Function.identity()); }
    public Optional<NBTTagList> o(String key) { return this.get(key, NBTTagList.class, Function.identity()); }
    public Optional<Boolean> q(String key) { return this.number(key).map(number -> number.byteValue() != 0); }

    private Optional<Number> number(String key) {
        return this.get(key, NBTNumber.class, NBTNumber::value);
    }

    private <T extends NBTBase, R> Optional<R> get(String key, Class<T> type, Function<T, R> value) {
        final NBTBase tag = this.tags.get(key);
        return type.isInstance(tag) ? Optional.of(value.apply(type.cast(tag))) : Optional.empty();
    }

    /** The live key set. */
    public Set<String> e() {
        return this.tags.keySet();
    }

    public boolean j() {
        return this.tags.isEmpty();
    }

    public void r(String key) {
        this.tags.remove(key);
    }

    /** Copies the other's entries in; where both hold a compound, they are merged key by key. */
    public NBTTagCompound a(NBTTagCompound other) {
        for (Map.Entry<String, NBTBase> entry : other.tags.entrySet()) {
            if (entry.getValue() instanceof NBTTagCompound nested && this.tags.get(entry.getKey()) instanceof NBTTagCompound own) {
                own.a(nested);
            } else {
                this.tags.put(entry.getKey(), entry.getValue().d());
            }
        }
        return this;
    }

    @Override
    public NBTTagCompound d() {
        final NBTTagCompound copy = new NBTTagCompound();
        this.tags.forEach((key, tag) -> copy.tags.put(key, tag.d()));
        return copy;
    }

    @Override
    public byte b() {
        return 10;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound compound && compound.tags.equals(this.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }

    /** SNBT; keys are quoted unless they are plain words. */
    @Override
    public String toString() {
        final StringJoiner out = new StringJoiner(",", "{", "}");
        this.tags.forEach((key, tag) -> out.add((key.matches("[A-Za-z0-9._+-]+") ? key : NBTTagString.quote(key)) + ":" + tag));
        return out.toString();
    }
}
