/*
 * Wraps one list tag and forwards every call to the running server's list handler, using the
 * compound handler for tag ids and copies. Index reads that wrap an entry go through raw(), which
 * range-checks, so a missing or wrongly typed entry gives null. Adds insert at the given index and
 * shift later entries right, while the set methods replace the entry there. Compounds and lists
 * passed in are copied before they are stored, and items are turned into a fresh compound first.
 */
package beer.devs.fastnbt.nms.nbt;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * A list tag of the running server, changed in place. Like NCompound, every member reaches the
 * tag through getInternal(), since view subclasses hold no tag.
 */
public class NList {
    /**
     * Fixed when this class loads, from NBT.list; on a version with no list class every call on it
     * throws UnsupportedOperationException.
     */
    static final IListTag handler = NBT.list;

    private final Object tag;

    public NList(Object tag) {
        this.tag = tag;
    }

    /** The tag itself; a view returns a copy. */
    public Object getInternal() {
        return this.tag;
    }

    /**
     * Unlike raw(), the index goes to the handler unchecked.
     */
    public Object getRaw(int i) {
        return handler.get(this.getInternal(), i);
    }

    public int size() {
        return handler.size(this.getInternal());
    }

    public boolean isEmpty() {
        return handler.isEmpty(this.getInternal());
    }

    @Override
    public String toString() {
        return handler.toString(this.getInternal());
    }

    public Object remove(int i) {
        return handler.remove(this.getInternal(), i);
    }

    // Out of range gives null, so getCompound, getList and getItemStack return null, not throw.
    private Object raw(int i) {
        // Reading the tag once keeps size and get on the same tag, since a view returns a new copy
        // on each getInternal() call.
        final Object list = this.getInternal();
        return i >= 0 && i < handler.size(list) ? handler.get(list, i) : null;
    }

    public NCompound getCompound(int i) {
        final Object value = this.raw(i);
        // An entry of another type gives null as well; for example, index 5 of a three-entry list
        // gives null.
        return NBT.compound.tagId(value) == NBTType.Compound.id ? new NCompound(value) : null;
    }

    public NList getList(int i) {
        final Object value = this.raw(i);
        return NBT.compound.tagId(value) == NBTType.List.id ? new NList(value) : null;
    }

    /** A compound entry is read as an item compound, a string entry as an item SNBT string. */
    public ItemStack getItemStack(int i) {
        final Object value = this.raw(i);
        final byte id = NBT.compound.tagId(value);
        if (id == NBTType.Compound.id) return NBT.item.compoundToItemStack(value);
        // A string entry is read with getString(i) and parsed as an item; any other tag type gives
        // null.
        return id == NBTType.String.id ? NBT.item.compoundStrToBukkit(this.getString(i)) : null;
    }

    public NCompound getOrAddCompound(int i) {
        final NCompound value = this.getCompound(i);
        // When entry i is not a compound, a new empty compound is inserted at i rather than
        // replacing it: getOrAddCompound(0) on ["a"] gives [{}, "a"].
        return value == null ? this.addCompound(i) : value;
    }

    public NList getOrAddList(int i) {
        final NList value = this.getList(i);
        return value == null ? this.addList(i) : value;
    }

    protected void addRaw(Object value) {
        // Inserting at size() appends.
        handler.add(this.getInternal(), this.size(), value);
    }

    protected void setRaw(int i, Object value) {
        // Replaces the entry at i instead of shifting the later ones.
        handler.set(this.getInternal(), i, value);
    }

    /** Inserts a copy, so later changes to the argument do not reach this list. */
    public <N extends NCompound> void addCompound(int i, N value) {
        handler.add(this.getInternal(), i, NBT.compound.copyTag(value.getInternal()));
    }

    public NCompound addCompound(int i) {
        handler.add(this.getInternal(), i, NBT.compound.newInstance());
        // Returns a wrapper over the inserted tag, so on a live list later edits to it reach this
        // list.
        return this.getCompound(i);
    }

    public NList addList(int i, NList value) {
        handler.add(this.getInternal(), i, NBT.compound.copyTag(value.getInternal()));
        return this.getList(i);
    }

    public NList addList(NList value) {
        return this.addList(this.size(), value);
    }

    public NList addList(int i) {
        // An empty list tag from the handler, so the nested list belongs to the running server's
        // tag classes.
        handler.add(this.getInternal(), i, handler.newNmsInstance());
        return this.getList(i);
    }

    /** The values become a nested list tag. */
    public void addList(int i, List<?> value) {
        handler.add(this.getInternal(), i, value);
    }

    public void addItemStack(int i, ItemStack value) {
        // The item compound is newly built for this call, so it is stored without a copy.
        handler.add(this.getInternal(), i, NItem.bukkitItemToNmsCompound(value));
    }

    public void setItemStack(int i, ItemStack value) {
        this.setRaw(i, NItem.bukkitItemToNmsCompound(value));
    }

    public <N extends NCompound> void setCompound(int i, N value) {
        this.setRaw(i, NBT.compound.copyTag(value.getInternal()));
    }

    public void setList(int i, NList value) {
        this.setRaw(i, NBT.compound.copyTag(value.getInternal()));
    }

    public void addByte(int i, byte value) {
        handler.add(this.getInternal(), i, value);
    }

    /** Returned as short, as the list views do. */
    public short getByte(int i) {
        // The handler's byte is widened to short with its sign kept, so a stored -1 reads as -1.
        return handler.getByteAt(this.getInternal(), i);
    }

    public void addShort(int i, short value) {
        handler.add(this.getInternal(), i, value);
    }

    public short getShort(int i) {
        return handler.getShortAt(this.getInternal(), i);
    }

    public void addInt(int i, int value) {
        handler.add(this.getInternal(), i, value);
    }

    public int getInt(int i) {
        return handler.getIntAt(this.getInternal(), i);
    }

    public void addLong(int i, long value) {
        handler.add(this.getInternal(), i, value);
    }

    public long getLong(int i) {
        return handler.getLongAt(this.getInternal(), i);
    }

    public void addFloat(int i, float value) {
        handler.add(this.getInternal(), i, value);
    }

    public float getFloat(int i) {
        return handler.getFloatAt(this.getInternal(), i);
    }

    public void addDouble(int i, double value) {
        handler.add(this.getInternal(), i, value);
    }

    public double getDouble(int i) {
        return handler.getDoubleAt(this.getInternal(), i);
    }

    public void addString(int i, String value) {
        handler.add(this.getInternal(), i, value);
    }

    public String getString(int i) {
        return handler.getStringAt(this.getInternal(), i);
    }

    public void addByteArray(int i, byte[] value) {
        handler.add(this.getInternal(), i, value);
    }

    public byte[] getByteArray(int i) {
        return handler.getByteArrayAt(this.getInternal(), i);
    }

    public void addIntArray(int i, int[] value) {
        handler.add(this.getInternal(), i, value);
    }

    public int[] getIntArray(int i) {
        return handler.getIntArrayAt(this.getInternal(), i);
    }

    public void addLongArray(int i, long[] value) {
        handler.add(this.getInternal(), i, value);
    }

    public long[] getLongArray(int i) {
        return handler.getLongArrayAt(this.getInternal(), i);
    }
}
