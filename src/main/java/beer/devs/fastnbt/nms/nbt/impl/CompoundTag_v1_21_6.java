/*
 * Adapts the generic ICompoundTag calls to the server's NBTTagCompound and NBTTagList types, with
 * most methods forwarding a single call on the compound passed in. The class holds no fields, so
 * it keeps no state between calls and one instance can serve any number of compounds. Typed
 * getters unwrap Optional results, turning an empty result into 0, false or null by type, while
 * UUID reads and writes both go through NBTUtilsModern_v1_21_6. Only hasKey, hasUUID, isEmpty and
 * remove tolerate a null compound; the other methods dereference it directly.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.ICompoundTag;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandDispatcher;
import net.minecraft.commands.arguments.item.ArgumentParserItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * A NMS implementation of a {@link ICompoundTag} for 1.21.6
 *
 * @see ICompoundTag
 */
public class CompoundTag_v1_21_6 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {

    @Override
    public Object copyTag(Object tag) {
        // The argument is cast to NBTBase, so any other object throws ClassCastException and null
        // throws NullPointerException.
        return ((NBTBase) tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // A null tag yields 0 instead of throwing; a non-null value must still be an NBTBase or
        // the cast below fails.
        if (tag == null)
            return 0;

        return ((NBTBase) tag).b();
    }

    @Override
    public Object rawTag(NBTTagCompound compound, String key) {
        return compound.a(key);
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public void setByte(NBTTagCompound compound, String key, byte value) {
        compound.a(key, value);
    }

    @Override
    public void setShort(NBTTagCompound compound, String key, short value) {
        compound.a(key, value);
    }

    @Override
    public void setInt(NBTTagCompound compound, String key, int value) {
        compound.a(key, value);
    }

    @Override
    public void setLong(NBTTagCompound compound, String key, long value) {
        compound.a(key, value);
    }

    @Override
    public void setUUID(NBTTagCompound compound, String key, UUID value) {
        // Uses the same helper class as getUUID, so writes and reads of a UUID go through one
        // place.
        NBTUtilsModern_v1_21_6.putUUID(compound, key, value);
    }

    @Override
    public void setFloat(NBTTagCompound compound, String key, float value) {
        compound.a(key, value);
    }

    @Override
    public void setDouble(NBTTagCompound compound, String key, double value) {
        compound.a(key, value);
    }

    @Override
    public void setString(NBTTagCompound compound, String key, String value) {
        compound.a(key, value);
    }

    @Override
    public void setByteArray(NBTTagCompound compound, String key, byte[] value) {
        compound.a(key, value);
    }

    @Override
    public void setIntArray(NBTTagCompound compound, String key, int[] value) {
        compound.a(key, value);
    }

    @Override
    public void setIntegerList(NBTTagCompound compound, String key, List<Integer> value) {
        // Each element is unboxed into a primitive int[] and stored through the same overload as
        // setIntArray, so [1, 2, 3] is stored like new int[]{1, 2, 3}; an empty list stores a
        // zero-length array and a null element throws NullPointerException during unboxing.
        compound.a(key, value.stream().mapToInt(Integer::intValue).toArray());
    }

    @Override
    public void setLongArray(NBTTagCompound compound, String key, long[] value) {
        compound.a(key, value);
    }

    @Override
    public void setLongList(NBTTagCompound compound, String key, List<Long> value) {
        // Same conversion as setIntegerList but to long[], reusing the setLongArray overload: [5L,
        // 7L] becomes long[]{5, 7}, and a null element throws NullPointerException.
        compound.a(key, value.stream().mapToLong(Long::longValue).toArray());
    }

    @Override
    public void setBoolean(NBTTagCompound compound, String key, boolean value) {
        compound.a(key, value);
    }

    @Override
    public boolean hasKey(NBTTagCompound compound, String key) {
        // A null compound reports false instead of throwing, so callers can probe a compound that
        // may be absent.
        if (compound == null)
            return false;

        return compound.b(key);
    }

    /**
     * True only when an entry exists under key and its c() is the same reference as
     * NBTTagIntArray.a; the entry's contents are not read.
     */
    @Override
    public boolean hasUUID(NBTTagCompound compound, String key) {
        if (compound == null)
            return false;

        // The entry is fetched once and null-checked before c() is called, so a missing key gives
        // false rather than a NullPointerException.
        NBTBase tag = compound.a(key);

        return tag != null && tag.c() == NBTTagIntArray.a;
    }

    @Override
    public UUID getUUID(NBTTagCompound compound, String key) {
        return NBTUtilsModern_v1_21_6.getUUID(compound, key);
    }

    @Override
    public byte getByte(NBTTagCompound compound, String key) {
        // The lookup returns an Optional; when it is empty the result is 0, so a missing key and a
        // stored 0 look the same here. getShort through getDouble follow the same pattern with
        // their own zero.
        return compound.c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(NBTTagCompound compound, String key) {
        return compound.d(key).orElse((short) 0);
    }

    @Override
    public int getInt(NBTTagCompound compound, String key) {
        return compound.e(key).orElse(0);
    }

    @Override
    public long getLong(NBTTagCompound compound, String key) {
        return compound.f(key).orElse(0L);
    }

    @Override
    public float getFloat(NBTTagCompound compound, String key) {
        return compound.g(key).orElse(0F);
    }

    @Override
    public double getDouble(NBTTagCompound compound, String key) {
        return compound.h(key).orElse(0D);
    }

    @Override
    public String getString(NBTTagCompound compound, String key) {
        // Unlike the numeric getters, an empty result becomes null, so callers must null-check;
        // the three array getters below do the same.
        return compound.i(key).orElse(null);
    }

    @Override
    public byte @Nullable [] getByteArray(NBTTagCompound compound, String key) {
        return compound.j(key).orElse(null);
    }

    @Override
    public int @Nullable [] getIntArray(NBTTagCompound compound, String key) {
        return compound.k(key).orElse(null);
    }

    @Override
    public long @Nullable [] getLongArray(NBTTagCompound compound, String key) {
        return compound.l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(NBTTagCompound compound, String key) {
        // An empty result becomes null; getOrAddCompound is the variant that inserts an empty
        // compound instead.
        return compound.m(key).orElse(null);
    }

    /**
     * Adds an empty compound only when b(key) is false, the same check hasKey uses. If m(key)
     * still yields no value, get() throws instead of returning null.
     */
    @Override
    public NBTTagCompound getOrAddCompound(NBTTagCompound compound, String key) {
        if (!compound.b(key)) compound.a(key, new NBTTagCompound());

        return compound.m(key).get();
    }

    @Override
    public NBTTagList getList(NBTTagCompound compound, String key, int typeID) {
        return compound.o(key).orElse(null);
    }

    @Override
    public NBTTagList getOrAddList(NBTTagCompound compound, String key, int typeID) {
        // Works like getOrAddCompound with an empty NBTTagList: insertion happens only when b(key)
        // is false, so an existing entry under the key is never overwritten, and if o(key) is then
        // empty, get() throws NoSuchElementException.
        if (!compound.b(key)) compound.a(key, new NBTTagList());

        return compound.o(key).get();
    }

    @Override
    public void putTag(NBTTagCompound compound, String key, Object tag) {
        // Only NBTBase values can be stored; anything else throws ClassCastException before the
        // compound is touched.
        compound.a(key, ((NBTBase) tag));
    }

    @Override
    public boolean getBoolean(NBTTagCompound compound, String key) {
        return compound.q(key).orElse(false);
    }

    @Override
    public Set<String> getKeys(NBTTagCompound compound) {
        return compound.e();
    }

    @Override
    public boolean isEmpty(NBTTagCompound compound) {
        // A null compound counts as empty rather than throwing.
        if (compound == null)
            return true;

        return compound.j();
    }

    @Override
    public void remove(NBTTagCompound compound, String key) {
        // A null compound makes removal a no-op.
        if (compound == null)return;

        compound.r(key);
    }

    @Override
    public void merge(NBTTagCompound compound, NBTTagCompound mergingCompound) {
        // The first argument receives the call and mergingCompound is passed in; with no null
        // check, a null compound throws NullPointerException.
        compound.a(mergingCompound);
    }

    @Override
    public String toString(NBTTagCompound compound) {
        return compound.toString();
    }

    @Override
    public boolean isValid(String nbt) {
        try {
            // A new ArgumentParserItemStack is built on every call from state fetched through
            // MinecraftServer.getServer(), then run over the text wrapped in a brigadier
            // StringReader; if that returns without throwing, the text counts as valid.
            new ArgumentParserItemStack(CommandDispatcher.a(MinecraftServer.getServer().ba())).a(new StringReader(nbt));
            return true;
        } catch (CommandSyntaxException e) {
            // Only CommandSyntaxException is caught, printed and turned into false; any other
            // exception propagates to the caller.
            e.printStackTrace();
            return false;
        }
    }
}
