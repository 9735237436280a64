/*
 * Adapts the ICompoundTag operations to the server's NBTTagCompound and NBTTagList types,
 * forwarding each call to the handle passed in and holding no state of its own. Writers call the
 * handle's a(...) overloads, with integer and long lists first flattened into primitive arrays.
 * Readers unwrap the Optional each handle getter returns: numbers and booleans fall back to zero
 * or false, while strings, arrays, compounds and lists fall back to null. UUID reads and writes
 * both go through NBTUtilsModern_v1_21_10, and isValid parses text with ArgumentParserItemStack
 * using the running server's registries.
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
 * Every handle argument is an NBTTagCompound and list results are NBTTagList, fixed by the type
 * arguments here.
 */
public class CompoundTag_v1_21_10 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {
    @Override
    public Object copyTag(Object tag) {
        // Casting means a non-NBTBase argument throws ClassCastException and null throws
        // NullPointerException.
        return ((NBTBase) tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // Null maps to 0, so an absent key's rawTag result is safe to pass here.
        return tag == null ? 0 : ((NBTBase) tag).b();
    }

    @Override
    public Object rawTag(NBTTagCompound handle, String key) {
        return handle.a(key);
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public void setByte(NBTTagCompound handle, String key, byte value) {
        handle.a(key, value);
    }

    @Override
    public void setShort(NBTTagCompound handle, String key, short value) {
        handle.a(key, value);
    }

    @Override
    public void setInt(NBTTagCompound handle, String key, int value) {
        handle.a(key, value);
    }

    @Override
    public void setLong(NBTTagCompound handle, String key, long value) {
        handle.a(key, value);
    }

    @Override
    public void setUUID(NBTTagCompound handle, String key, UUID value) {
        // Writing through the same helper class that getUUID reads from keeps the stored layout
        // paired between the two.
        NBTUtilsModern_v1_21_10.putUUID(handle, key, value);
    }

    @Override
    public void setFloat(NBTTagCompound handle, String key, float value) {
        handle.a(key, value);
    }

    @Override
    public void setDouble(NBTTagCompound handle, String key, double value) {
        handle.a(key, value);
    }

    @Override
    public void setString(NBTTagCompound handle, String key, String value) {
        handle.a(key, value);
    }

    @Override
    public void setByteArray(NBTTagCompound handle, String key, byte[] value) {
        handle.a(key, value);
    }

    @Override
    public void setIntArray(NBTTagCompound handle, String key, int[] value) {
        handle.a(key, value);
    }

    @Override
    public void setIntegerList(NBTTagCompound handle, String key, List<Integer> values) {
        // The list is unboxed into an int[] and stored with the same a(String, int[]) overload as
        // setIntArray, e.g. [1, 2, 3] becomes {1, 2, 3}; a null element throws
        // NullPointerException during unboxing.
        handle.a(key, values.stream().mapToInt(Integer::intValue).toArray());
    }

    @Override
    public void setLongArray(NBTTagCompound handle, String key, long[] value) {
        handle.a(key, value);
    }

    @Override
    public void setLongList(NBTTagCompound handle, String key, List<Long> values) {
        // Same flattening as setIntegerList, into a long[] stored like setLongArray.
        handle.a(key, values.stream().mapToLong(Long::longValue).toArray());
    }

    @Override
    public void setBoolean(NBTTagCompound handle, String key, boolean value) {
        handle.a(key, value);
    }

    @Override
    public boolean hasKey(NBTTagCompound handle, String key) {
        if (handle == null) return false;
        return handle.b(key);
    }

    @Override
    public boolean hasUUID(NBTTagCompound handle, String key) {
        if (handle == null) return false;
        NBTBase tag = handle.a(key);
        // True only when the tag exists and its c() is the same reference as NBTTagIntArray.a,
        // compared with ==.
        return tag != null && tag.c() == NBTTagIntArray.a;
    }

    @Override
    public UUID getUUID(NBTTagCompound handle, String key) {
        return NBTUtilsModern_v1_21_10.getUUID(handle, key);
    }

    @Override
    public byte getByte(NBTTagCompound handle, String key) {
        // An empty Optional reads as 0, so a stored 0 and an absent key look alike; hasKey tells
        // them apart.
        return handle.c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(NBTTagCompound handle, String key) {
        return handle.d(key).orElse((short) 0);
    }

    @Override
    public int getInt(NBTTagCompound handle, String key) {
        return handle.e(key).orElse(0);
    }

    @Override
    public long getLong(NBTTagCompound handle, String key) {
        return handle.f(key).orElse(0L);
    }

    @Override
    public float getFloat(NBTTagCompound handle, String key) {
        return handle.g(key).orElse(0F);
    }

    @Override
    public double getDouble(NBTTagCompound handle, String key) {
        return handle.h(key).orElse(0D);
    }

    @Override
    public String getString(NBTTagCompound handle, String key) {
        // No hasKey check is needed because an empty Optional already becomes null, but a null
        // handle throws NullPointerException.
        return handle.i(key).orElse(null);
    }

    @Override
    public byte @Nullable [] getByteArray(NBTTagCompound handle, String key) {
        return handle.j(key).orElse(null);
    }

    @Override
    public int @Nullable [] getIntArray(NBTTagCompound handle, String key) {
        return handle.k(key).orElse(null);
    }

    @Override
    public long @Nullable [] getLongArray(NBTTagCompound handle, String key) {
        return handle.l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(NBTTagCompound handle, String key) {
        return handle.m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(NBTTagCompound handle, String key) {
        if (!handle.b(key)) handle.a(key, new NBTTagCompound());
        // get() throws NoSuchElementException if m(key) is still empty, e.g. when the key already
        // holds a value m does not return.
        return handle.m(key).get();
    }

    @Override
    public NBTTagList getList(NBTTagCompound handle, String key, int typeID) {
        // An empty Optional from o(key) becomes null.
        return handle.o(key).orElse(null);
    }

    @Override
    public NBTTagList getOrAddList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.b(key)) handle.a(key, new NBTTagList());
        // As in getOrAddCompound, a key that exists but makes o(key) empty throws
        // NoSuchElementException from get().
        return handle.o(key).get();
    }

    @Override
    public void putTag(NBTTagCompound handle, String key, Object tag) {
        handle.a(key, (NBTBase) tag);
    }

    @Override
    public boolean getBoolean(NBTTagCompound handle, String key) {
        return handle.q(key).orElse(false);
    }

    @Override
    public Set<String> getKeys(NBTTagCompound handle) {
        return handle.e();
    }

    @Override
    public boolean isEmpty(NBTTagCompound handle) {
        if (handle == null) return true;
        // A null handle counts as empty.
        return handle.j();
    }

    @Override
    public void remove(NBTTagCompound handle, String key) {
        if (handle == null) return;
        // Removing from a null handle does nothing.
        handle.r(key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound other) {
        handle.a(other);
    }

    @Override
    public String toString(NBTTagCompound handle) {
        return handle.toString();
    }

    @Override
    public boolean isValid(String snbt) {
        try {
            // Registries come from the running server via getServer().bg(); the parse result is
            // discarded and only a thrown exception matters.
            new ArgumentParserItemStack(CommandDispatcher.a(MinecraftServer.getServer().bg()))
                    .a(new StringReader(snbt));
            return true;
        } catch (CommandSyntaxException ex) {
            // Only CommandSyntaxException maps to false; other exceptions reach the caller.
            ex.printStackTrace();
            return false;
        }
    }
}
