/*
 * Implements list access on the server's list tag, casting each Object argument to that list. add
 * and set pass values through toTag, so callers may give either tags or plain Java values. The
 * typed getters read through entry(), which checks the range, and number(), which accepts any
 * number tag. An out-of-range index or an entry of the wrong kind therefore gives 0 or null
 * instead of an exception. get and remove hand the index straight to the list with no check.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.IListTag;

import java.util.List;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTNumber;
import net.minecraft.nbt.NBTTagByteArray;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLongArray;
import net.minecraft.nbt.NBTTagString;

/**
 * A NMS implementation of a {@link IListTag} for 1.21.8. Entries may be of mixed types, as the
 * server's lists allow since 1.21.5.
 */
public class ListTag_v1_21_8 implements IListTag {

    @Override
    public Object newNmsInstance() {
        return new NBTTagList();
    }

    @Override
    public int size(Object list) {
        return ((NBTTagList) list).size();
    }

    @Override
    public Object get(Object list, int index) {
        // No range check here, unlike the typed getters below.
        return ((NBTTagList) list).get(index);
    }

    @Override
    public boolean isEmpty(Object list) {
        return ((NBTTagList) list).isEmpty();
    }

    @Override
    public String toString(Object list) {
        return list.toString();
    }

    @Override
    public Object remove(Object list, int index) {
        return ((NBTTagList) list).remove(index);
    }

    @Override
    public void add(Object list, int index, Object value) {
        ((NBTTagList) list).add(index, toTag(value));
    }

    @Override
    public void set(Object list, int index, Object value) {
        ((NBTTagList) list).set(index, toTag(value));
    }

    // Tags are stored as they are; Java values become the matching tag, booleans a byte.
    private static NBTBase toTag(Object value) {
        if (value instanceof NBTBase tag) return tag;
        if (value instanceof Number number) return NBTNumber.of(number);
        if (value instanceof Boolean bool) return NBTNumber.of((byte) (bool ? 1 : 0));
        if (value instanceof String string) return new NBTTagString(string);
        if (value instanceof byte[] bytes) return new NBTTagByteArray(bytes);
        if (value instanceof int[] ints) return new NBTTagIntArray(ints);
        if (value instanceof long[] longs) return new NBTTagLongArray(longs);
        // Elements convert recursively into a new list: [1, "a"] becomes a list holding a number
        // tag and a string tag. A bad element throws before anything is added to the outer list.
        if (value instanceof List<?> values) {
            final NBTTagList list = new NBTTagList();
            for (Object element : values) list.add(toTag(element));
            return list;
        }
        // A null value reaches this line too, because none of the instanceof checks match it.
        throw new IllegalArgumentException("Cannot store " + value + " in a list tag");
    }

    /**
     * Like the compound getters, number getters give 0 and the others null when the index is out
     * of range or holds another kind of tag. Any number tag converts.
     */
    private static Number number(Object list, int index) {
        final NBTBase tag = entry(list, index);
        // A non-number entry gives a boxed 0, so getDoubleAt on a string entry returns 0.0.
        return tag instanceof NBTNumber number ? number.value() : 0;
    }

    private static NBTBase entry(Object list, int index) {
        final NBTTagList tags = (NBTTagList) list;
        // A negative index or one at or past size gives null.
        return index >= 0 && index < tags.size() ? tags.get(index) : null;
    }

    @Override
    public byte getByteAt(Object list, int index) {
        // Number tags narrow as Java does: an int 300 read as a byte gives 44.
        return number(list, index).byteValue();
    }

    @Override
    public short getShortAt(Object list, int index) {
        return number(list, index).shortValue();
    }

    @Override
    public int getIntAt(Object list, int index) {
        return number(list, index).intValue();
    }

    @Override
    public long getLongAt(Object list, int index) {
        return number(list, index).longValue();
    }

    @Override
    public float getFloatAt(Object list, int index) {
        return number(list, index).floatValue();
    }

    @Override
    public double getDoubleAt(Object list, int index) {
        return number(list, index).doubleValue();
    }

    @Override
    public String getStringAt(Object list, int index) {
        return entry(list, index) instanceof NBTTagString string ? string.value() : null;
    }

    @Override
    public byte[] getByteArrayAt(Object list, int index) {
        return entry(list, index) instanceof NBTTagByteArray array ? array.value() : null;
    }

    @Override
    public int[] getIntArrayAt(Object list, int index) {
        return entry(list, index) instanceof NBTTagIntArray array ? array.value() : null;
    }

    @Override
    public long[] getLongArrayAt(Object list, int index) {
        return entry(list, index) instanceof NBTTagLongArray array ? array.value() : null;
    }
}
