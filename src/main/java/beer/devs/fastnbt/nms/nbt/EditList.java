/*
 * Gives a live, editable view of one list tag inside an item being edited, working like
 * EditCompound but keyed by index. Reads resolve the list through its EditScope.Node and fail if
 * it was removed or replaced; writes go through node.write(), which stages a draft copy of the
 * item first. Nested compounds and lists get child nodes keyed by their index, so removing or
 * inserting earlier elements makes views of later ones stale. Values added or set pass through
 * copyInput, so the caller keeps no shared reference into the tag.
 */
package beer.devs.fastnbt.nms.nbt;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EditList extends NList {
    private final EditScope scope;
    private final EditScope.Node node;

    EditList(EditScope scope, EditScope.Node node) {
        super(null);
        this.scope = scope;
        this.node = node;
    }

    @Override
    public Object getInternal() {
        // A copy, so changes to the result do not reach the edited item.
        return NBT.compound.copyTag(this.node.read());
    }

    @Override
    public Object getRaw(int i) {
        return NBT.compound.copyTag(handler.get(this.node.read(), i));
    }

    @Override
    public int size() {
        return handler.size(this.node.read());
    }

    @Override
    public boolean isEmpty() {
        return handler.isEmpty(this.node.read());
    }

    @Override
    public String toString() {
        return handler.toString(this.node.read());
    }

    @Override
    public Object remove(int i) {
        // Later elements shift down, so a view obtained for index 2 now resolves to a different
        // object and throws on its next use.
        return handler.remove(this.node.write(), i);
    }

    private Object raw(int i) {
        // Out-of-range indexes give null instead of an exception, and the tagId checks in the
        // callers then find no match.
        return i >= 0 && i < this.size() ? handler.get(this.node.read(), i) : null;
    }

    @Override
    public NCompound getCompound(int i) {
        Object tag = this.raw(i);
        return NBT.compound.tagId(tag) == NBTType.Compound.id ? new EditCompound(this.scope, this.node.child(i, tag)) : null;
    }

    @Override
    public NList getList(int i) {
        Object tag = this.raw(i);
        return NBT.compound.tagId(tag) == NBTType.List.id ? new EditList(this.scope, this.node.child(i, tag)) : null;
    }

    /**
     * Compound entries go through a live view. String entries are left to the parent class,
     * and anything else yields null.
     */
    @Override
    public ItemStack getItemStack(int i) {
        Object tag = this.raw(i);
        // getCompound cannot return null here because the element was just found to be a compound.
        if (NBT.compound.tagId(tag) == NBTType.Compound.id) return this.getCompound(i).toBukkitItem();
        return NBT.compound.tagId(tag) == NBTType.String.id ? super.getItemStack(i) : null;
    }

    @Override
    public NCompound getOrAddCompound(int i) {
        NCompound value = this.getCompound(i);
        return value == null ? this.addCompound(i) : value;
    }

    @Override
    public NList getOrAddList(int i) {
        NList value = this.getList(i);
        return value == null ? this.addList(i) : value;
    }

    /**
     * Copies one value bound for the list: arrays are cloned, lists are rebuilt element by element
     * through this same method, strings, numbers, booleans and null pass through unchanged, and
     * anything else is copied as a tag. For example, List.of(new int[]{1, 2}) becomes a new list
     * holding a clone of the array.
     */
    private static Object copyInput(Object value) {
        if (value instanceof byte[] bytes) return bytes.clone();
        if (value instanceof int[] ints) return ints.clone();
        if (value instanceof long[] longs) return longs.clone();
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            for (Object object : list) copy.add(copyInput(object));
            return copy;
        }
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                ? value : NBT.compound.copyTag(value);
    }

    private void insert(int i, Object value) {
        handler.add(this.node.write(), i, copyInput(value));
    }

    @Override
    protected void addRaw(@NotNull Object value) {
        // Appending means inserting at the current size.
        this.insert(this.size(), value);
    }

    @Override
    protected void setRaw(int i, @NotNull Object value) {
        // Puts a new object at index i, so any existing view of that index becomes stale.
        handler.set(this.node.write(), i, copyInput(value));
    }

    @Override
    public <N extends NCompound> void addCompound(int i, @NotNull N value) {
        this.insert(i, NBT.compound.copyTag(value.getInternal()));
    }

    @Override
    public NCompound addCompound(int i) {
        this.insert(i, NBT.compound.newInstance());
        // The view is taken after insertion so its node records the element now stored at i.
        return this.getCompound(i);
    }

    @Override
    public NList addList(int i, @NotNull NList value) {
        this.insert(i, NBT.compound.copyTag(value.getInternal()));
        return this.getList(i);
    }

    @Override
    public NList addList(@NotNull NList value) {
        // Appends the list at the end and returns a view of the stored copy.
        return this.addList(this.size(), value);
    }

    @Override
    public NList addList(int i) {
        this.insert(i, NBT.list.newNmsInstance());
        return this.getList(i);
    }

    @Override
    public void addItemStack(int i, @NotNull ItemStack value) {
        // The value from NItem.bukkitItemToNmsCompound goes through copyInput like any other
        // inserted value.
        this.insert(i, NItem.bukkitItemToNmsCompound(value));
    }

    @Override
    public void setItemStack(int i, @NotNull ItemStack value) {
        this.setRaw(i, NItem.bukkitItemToNmsCompound(value));
    }

    @Override
    public <N extends NCompound> void setCompound(int i, @NotNull N value) {
        this.setRaw(i, NBT.compound.copyTag(value.getInternal()));
    }

    @Override
    public void setList(int i, @NotNull NList value) {
        this.setRaw(i, NBT.compound.copyTag(value.getInternal()));
    }

    @Override
    public void addByte(int i, byte value) {
        this.insert(i, value);
    }

    @Override
    public short getByte(int i) {
        return handler.getByteAt(this.node.read(), i);
    }

    @Override
    public void addShort(int i, short value) {
        this.insert(i, value);
    }

    @Override
    public short getShort(int i) {
        return handler.getShortAt(this.node.read(), i);
    }

    @Override
    public void addInt(int i, int value) {
        this.insert(i, value);
    }

    @Override
    public int getInt(int i) {
        return handler.getIntAt(this.node.read(), i);
    }

    @Override
    public void addLong(int i, long value) {
        this.insert(i, value);
    }

    @Override
    public void addFloat(int i, float value) {
        this.insert(i, value);
    }

    @Override
    public float getFloat(int i) {
        return handler.getFloatAt(this.node.read(), i);
    }

    @Override
    public void addDouble(int i, double value) {
        this.insert(i, value);
    }

    @Override
    public double getDouble(int i) {
        return handler.getDoubleAt(this.node.read(), i);
    }

    @Override
    public void addString(int i, @NotNull String value) {
        this.insert(i, value);
    }

    @Override
    public String getString(int i) {
        return handler.getStringAt(this.node.read(), i);
    }

    @Override
    public void addByteArray(int i, byte @NotNull [] value) {
        this.insert(i, value);
    }

    @Override
    public byte @Nullable [] getByteArray(int i) {
        byte[] value = handler.getByteArrayAt(this.node.read(), i);
        // Cloned so the caller cannot change the stored array.
        return value == null ? null : value.clone();
    }

    @Override
    public void addIntArray(int i, int @NotNull [] value) {
        this.insert(i, value);
    }

    @Override
    public int @Nullable [] getIntArray(int i) {
        int[] value = handler.getIntArrayAt(this.node.read(), i);
        return value == null ? null : value.clone();
    }

    @Override
    public void addLongArray(int i, long @NotNull [] value) {
        this.insert(i, value);
    }

    @Override
    public long @Nullable [] getLongArray(int i) {
        long[] value = handler.getLongArrayAt(this.node.read(), i);
        return value == null ? null : value.clone();
    }

    @Override
    public void addList(int i, @NotNull List<?> value) {
        this.insert(i, value);
    }
}
