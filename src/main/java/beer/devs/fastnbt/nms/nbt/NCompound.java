package beer.devs.fastnbt.nms.nbt;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

/**
 * A compound tag of the running server, changed in place. Every member reaches the tag through
 * getInternal(), because view subclasses hold no tag and resolve it on each call instead.
 */
public class NCompound {
    static final ICompoundTag<Object, Object, Object> handler = NBT.compound;

    private final Object tag;

    public NCompound(Object tag) {
        this.tag = tag;
    }

    /** The tag itself; a view returns a copy. */
    public Object getInternal() {
        return this.tag;
    }

    public NCompound setByte(String key, byte value) {
        handler.setByte(this.getInternal(), key, value);
        return this;
    }

    public byte getByte(String key) {
        return handler.getByte(this.getInternal(), key);
    }

    public NCompound setShort(String key, short value) {
        handler.setShort(this.getInternal(), key, value);
        return this;
    }

    public short getShort(String key) {
        return handler.getShort(this.getInternal(), key);
    }

    public NCompound setInt(String key, int value) {
        handler.setInt(this.getInternal(), key, value);
        return this;
    }

    public int getInt(String key) {
        return handler.getInt(this.getInternal(), key);
    }

    public NCompound setLong(String key, long value) {
        handler.setLong(this.getInternal(), key, value);
        return this;
    }

    public long getLong(String key) {
        return handler.getLong(this.getInternal(), key);
    }

    public NCompound setUUID(String key, UUID value) {
        handler.setUUID(this.getInternal(), key, value);
        return this;
    }

    public UUID getUUID(String key) {
        return handler.getUUID(this.getInternal(), key);
    }

    public NCompound setFloat(String key, float value) {
        handler.setFloat(this.getInternal(), key, value);
        return this;
    }

    public float getFloat(String key) {
        return handler.getFloat(this.getInternal(), key);
    }

    public NCompound setDouble(String key, double value) {
        handler.setDouble(this.getInternal(), key, value);
        return this;
    }

    public double getDouble(String key) {
        return handler.getDouble(this.getInternal(), key);
    }

    public NCompound setString(String key, String value) {
        handler.setString(this.getInternal(), key, value);
        return this;
    }

    public String getString(String key) {
        return handler.getString(this.getInternal(), key);
    }

    public NCompound setByteArray(String key, byte[] value) {
        handler.setByteArray(this.getInternal(), key, value);
        return this;
    }

    public byte[] getByteArray(String key) {
        return handler.getByteArray(this.getInternal(), key);
    }

    public NCompound setIntArray(String key, int[] value) {
        handler.setIntArray(this.getInternal(), key, value);
        return this;
    }

    public int[] getIntArray(String key) {
        return handler.getIntArray(this.getInternal(), key);
    }

    public NCompound setLongArray(String key, long[] value) {
        handler.setLongArray(this.getInternal(), key, value);
        return this;
    }

    public long[] getLongArray(String key) {
        return handler.getLongArray(this.getInternal(), key);
    }

    public NCompound setBoolean(String key, boolean value) {
        handler.setBoolean(this.getInternal(), key, value);
        return this;
    }

    public boolean getBoolean(String key) {
        return handler.getBoolean(this.getInternal(), key);
    }

    public NCompound setIntegerList(String key, List<Integer> value) {
        handler.setIntegerList(this.getInternal(), key, value);
        return this;
    }

    public NCompound setLongList(String key, List<Long> value) {
        handler.setLongList(this.getInternal(), key, value);
        return this;
    }

    public boolean hasKey(String key) {
        return handler.hasKey(this.getInternal(), key);
    }

    public boolean hasUUID(String key) {
        return handler.hasUUID(this.getInternal(), key);
    }

    public boolean isEmpty() {
        return handler.isEmpty(this.getInternal());
    }

    public Set<String> getKeys() {
        return Collections.unmodifiableSet(new HashSet<>(handler.getKeys(this.getInternal())));
    }

    @Override
    public String toString() {
        return handler.toString(this.getInternal());
    }

    public NCompound remove(String key) {
        handler.remove(this.getInternal(), key);
        return this;
    }

    /** Copies the other compound's entries in; nested compounds are merged key by key. */
    public NCompound merge(NCompound other) {
        handler.merge(this.getInternal(), handler.copyTag(other.getInternal()));
        return this;
    }

    /** Stores a copy of the tag, so later changes to the argument do not reach this compound. */
    public void putInternalTag(String key, Object tag) {
        handler.putTag(this.getInternal(), key, handler.copyTag(tag));
    }

    /** A live compound under key, or null when the entry is missing or not a compound. */
    public NCompound getCompound(String key) {
        final Object compound = handler.getCompound(this.getInternal(), key);
        return compound == null ? null : new NCompound(compound);
    }

    public NCompound getOrAddCompound(String key) {
        return new NCompound(handler.getOrAddCompound(this.getInternal(), key));
    }

    /** Stores a copy and returns the stored compound. */
    public NCompound setCompound(String key, NCompound compound) {
        this.putInternalTag(key, compound.getInternal());
        return this.getCompound(key);
    }

    /**
     * A live list under key, or null when the entry is missing, is not a list, or its first entry
     * is not of the given type (an empty list matches any type).
     */
    public NList getList(String key, NBTType type) {
        final Object list = handler.rawTag(this.getInternal(), key);
        if (handler.tagId(list) != NBTType.List.id) return null;
        if (NBT.list.size(list) != 0 && handler.tagId(NBT.list.get(list, 0)) != type.id) return null;
        return new NList(list);
    }

    public NList getOrAddList(String key, NBTType type) {
        return new NList(handler.getOrAddList(this.getInternal(), key, type.id));
    }

    public void setList(String key, NList list) {
        this.putInternalTag(key, list.getInternal());
    }

    /** Reads this compound as a whole item (id, count, components); null when it is not one. */
    public ItemStack toBukkitItem() {
        return NBT.item.compoundToItemStack(this.getInternal());
    }
}
