/*
 * Gives a live, editable view of one compound tag inside an item being edited, routing every read
 * and write through an EditScope.Node instead of a stored tag. Getters call node.read(), which
 * resolves the tag again and fails if it was removed or replaced. Setters call node.write(), which
 * makes the scope stage a draft copy of the item on first use and returns the tag inside that
 * draft. Nested getCompound and getList calls register child nodes keyed by name, so views chain
 * down from the root, and arrays and lists are cloned in both directions.
 */
package beer.devs.fastnbt.nms.nbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

class EditCompound extends NCompound {
    /**
     * Shared with every nested view created from this one, so they all see the same draft and
     * close together.
     */
    final EditScope scope;
    /**
     * Locates this compound by its key path from the root; it is resolved again on each access.
     */
    final EditScope.Node node;

    EditCompound(EditScope scope, EditScope.Node node) {
        // No tag is passed up; every method goes through node, so a view keeps working when the
        // scope switches from the borrowed item to the draft.
        super(null);
        this.scope = scope;
        this.node = node;
    }

    @Override
    public Object getInternal() {
        // Returns a copy, so changes to the result never reach the item being edited.
        return handler.copyTag(this.node.read());
    }

    @Override
    public NCompound setByte(@NotNull String key, byte value) {
        handler.setByte(this.node.write(), key, value);
        return this;
    }

    @Override
    public byte getByte(@NotNull String key) {
        return handler.getByte(this.node.read(), key);
    }

    @Override
    public NCompound setShort(@NotNull String key, short value) {
        handler.setShort(this.node.write(), key, value);
        return this;
    }

    @Override
    public short getShort(@NotNull String key) {
        return handler.getShort(this.node.read(), key);
    }

    @Override
    public NCompound setInt(@NotNull String key, int value) {
        handler.setInt(this.node.write(), key, value);
        return this;
    }

    @Override
    public int getInt(@NotNull String key) {
        return handler.getInt(this.node.read(), key);
    }

    @Override
    public NCompound setLong(@NotNull String key, long value) {
        handler.setLong(this.node.write(), key, value);
        return this;
    }

    @Override
    public long getLong(@NotNull String key) {
        return handler.getLong(this.node.read(), key);
    }

    @Override
    public NCompound setUUID(@NotNull String key, @NotNull UUID value) {
        handler.setUUID(this.node.write(), key, value);
        return this;
    }

    @Override
    public UUID getUUID(@NotNull String key) {
        return handler.getUUID(this.node.read(), key);
    }

    @Override
    public NCompound setFloat(@NotNull String key, float value) {
        handler.setFloat(this.node.write(), key, value);
        return this;
    }

    @Override
    public float getFloat(@NotNull String key) {
        return handler.getFloat(this.node.read(), key);
    }

    @Override
    public NCompound setDouble(@NotNull String key, double value) {
        handler.setDouble(this.node.write(), key, value);
        return this;
    }

    @Override
    public double getDouble(@NotNull String key) {
        return handler.getDouble(this.node.read(), key);
    }

    @Override
    public NCompound setString(@NotNull String key, @NotNull String value) {
        handler.setString(this.node.write(), key, value);
        return this;
    }

    @Override
    public String getString(@NotNull String key) {
        return handler.getString(this.node.read(), key);
    }

    @Override
    public NCompound setByteArray(@NotNull String key, byte @NotNull [] value) {
        // The array is cloned so that later changes to the caller's array do not alter the staged
        // tag.
        handler.setByteArray(this.node.write(), key, value.clone());
        return this;
    }

    @Override
    public byte @Nullable [] getByteArray(@NotNull String key) {
        // Cloned on return for the same reason; null means handler found no byte array under the
        // key.
        byte[] value = handler.getByteArray(this.node.read(), key);
        return value == null ? null : value.clone();
    }

    @Override
    public NCompound setIntArray(@NotNull String key, int @NotNull [] value) {
        handler.setIntArray(this.node.write(), key, value.clone());
        return this;
    }

    @Override
    public int @Nullable [] getIntArray(@NotNull String key) {
        int[] value = handler.getIntArray(this.node.read(), key);
        return value == null ? null : value.clone();
    }

    @Override
    public NCompound setLongArray(@NotNull String key, long @NotNull [] value) {
        handler.setLongArray(this.node.write(), key, value.clone());
        return this;
    }

    @Override
    public long @Nullable [] getLongArray(@NotNull String key) {
        long[] value = handler.getLongArray(this.node.read(), key);
        return value == null ? null : value.clone();
    }

    @Override
    public NCompound setBoolean(@NotNull String key, boolean value) {
        handler.setBoolean(this.node.write(), key, value);
        return this;
    }

    @Override
    public boolean getBoolean(@NotNull String key) {
        return handler.getBoolean(this.node.read(), key);
    }

    @Override
    public NCompound setIntegerList(@NotNull String key, @NotNull List<Integer> value) {
        // Copied so the caller can keep changing its list without touching the tag.
        handler.setIntegerList(this.node.write(), key, new ArrayList<>(value));
        return this;
    }

    @Override
    public NCompound setLongList(@NotNull String key, @NotNull List<Long> value) {
        handler.setLongList(this.node.write(), key, new ArrayList<>(value));
        return this;
    }

    @Override
    public boolean hasKey(@NotNull String key) {
        return handler.hasKey(this.node.read(), key);
    }

    @Override
    public boolean hasUUID(@NotNull String key) {
        return handler.hasUUID(this.node.read(), key);
    }

    @Override
    public boolean isEmpty() {
        return handler.isEmpty(this.node.read());
    }

    @Override
    public @Unmodifiable Set<String> getKeys() {
        // Keys are copied into a new set, so the result does not change when the compound is
        // edited later.
        return Collections.unmodifiableSet(new HashSet<>(handler.getKeys(this.node.read())));
    }

    @Override
    public String toString() {
        return handler.toString(this.node.read());
    }

    @Override
    public NCompound remove(@NotNull String key) {
        // Checking with a read first means removing an absent key never calls write, so no draft
        // copy of the item is made for a no-op.
        if (this.hasKey(key)) {
            handler.remove(this.node.write(), key);
        }
        return this;
    }

    @Override
    public NCompound merge(@NotNull NCompound other) {
        Object otherTag = other.getInternal();
        // The incoming tag is copied so that later edits made through this view do not change
        // other's tag.
        handler.merge(this.node.write(), handler.copyTag(otherTag));
        return this;
    }

    @Override
    public void putInternalTag(@NotNull String key, @NotNull Object tag) {
        // Copied so the stored tag is independent of the caller's object.
        Object copy = handler.copyTag(tag);
        handler.putTag(this.node.write(), key, copy);
    }

    @Override
    public NCompound getCompound(@NotNull String key) {
        Object tag = handler.rawTag(this.node.read(), key);
        // The child node records the tag found now as its expected value; if a later write
        // replaces that key, for example setCompound("a", x) after getCompound("a"), the older
        // view throws on its next access.
        return handler.tagId(tag) == NBTType.Compound.id ? new EditCompound(this.scope, this.node.child(key, tag)) : null;
    }

    @Override
    public NCompound getOrAddCompound(@NotNull String key) {
        NCompound existing = this.getCompound(key);
        if (existing != null) return existing;
        // Puts a new empty compound under the key, replacing any non-compound value there, then
        // looks it up again so the returned view is bound to the stored tag in the draft.
        handler.putTag(this.node.write(), key, handler.newInstance());
        return this.getCompound(key);
    }

    @Override
    public NCompound setCompound(@NotNull String key, @NotNull NCompound compound) {
        this.putInternalTag(key, compound.getInternal());
        // The result is a view of the stored copy, not of the compound that was passed in.
        return this.getCompound(key);
    }

    @Override
    public @Nullable NList getList(@NotNull String key, NBTType type) {
        Object tag = handler.rawTag(this.node.read(), key);
        if (handler.tagId(tag) != NBTType.List.id) return null;
        // An empty list is accepted for any requested type; a non-empty one must have a first
        // element of type.id, so a list of strings requested as Int gives null.
        if (NBT.list.size(tag) != 0 && handler.tagId(NBT.list.get(tag, 0)) != type.id) return null;
        return new EditList(this.scope, this.node.child(key, tag));
    }

    @Override
    public NList getOrAddList(@NotNull String key, NBTType type) {
        NList existing = getList(key, type);
        if (existing != null) return existing;
        // Reached when the key is absent or holds anything getList rejects, including a list of
        // another element type, which this new empty list replaces; the second getList then
        // succeeds because the list is empty.
        handler.putTag(this.node.write(), key, NBT.list.newNmsInstance());
        return getList(key, type);
    }

    @Override
    public void setList(@NotNull String key, @NotNull NList list) {
        this.putInternalTag(key, list.getInternal());
    }
}
