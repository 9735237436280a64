/*
 * Adapts the Minecraft server's NBTTagCompound and NBTTagList classes to ICompoundTag through
 * stateless methods that each forward to the handle or tag passed in. Getters unwrap lookup
 * results with orElse, falling back to 0, false or null, while getOrAddCompound and getOrAddList
 * first insert an empty container when b(key) is false. Integer and long lists are turned into
 * primitive arrays before storing. UUID writing and reading are handed to NBTUtilsModern_v1_21_5,
 * and isValid reports whether ArgumentParserItemStack accepts a string.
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

public class CompoundTag_v1_21_5 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {
    @Override
    public Object copyTag(Object tag) {
        // There is no null guard: a null tag throws NullPointerException and a non-NBTBase value
        // throws ClassCastException.
        return ((NBTBase) tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // A null tag maps to id 0, so a null result from rawTag can be passed in directly.
        return tag == null ? (byte) 0 : ((NBTBase) tag).b();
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
        // Setters do no null check on handle. The static type of value picks the a(...) overload,
        // so retyping a parameter changes the call made.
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
        // The UUID layout is defined by NBTUtilsModern_v1_21_5, which getUUID also uses for
        // reading.
        NBTUtilsModern_v1_21_5.putUUID(handle, key, value);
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
    public void setIntegerList(NBTTagCompound handle, String key, List<Integer> value) {
        // The list is unboxed into an int[] and stored with the same a(key, int[]) call as
        // setIntArray, and a null element throws NullPointerException during unboxing. For
        // example, [1, 2, 3] is stored as new int[]{1, 2, 3}.
        handle.a(key, value.stream().mapToInt(Integer::intValue).toArray());
    }

    @Override
    public void setLongArray(NBTTagCompound handle, String key, long[] value) {
        handle.a(key, value);
    }

    @Override
    public void setLongList(NBTTagCompound handle, String key, List<Long> value) {
        // Applies the same conversion for longs, ending in the a(key, long[]) call that
        // setLongArray uses.
        handle.a(key, value.stream().mapToLong(Long::longValue).toArray());
    }

    @Override
    public void setBoolean(NBTTagCompound handle, String key, boolean value) {
        handle.a(key, value);
    }

    @Override
    public boolean hasKey(NBTTagCompound handle, String key) {
        // Returns false for a null handle. getOrAddCompound and getOrAddList call b(key)
        // themselves and so do not share this guard.
        if (handle == null) {
            return false;
        }
        return handle.b(key);
    }

    @Override
    public boolean hasUUID(NBTTagCompound handle, String key) {
        if (handle == null) {
            return false;
        }
        NBTBase tag = handle.a(key);
        // True only when a raw tag exists and its c() result is the same reference as
        // NBTTagIntArray.a.
        return tag != null && tag.c() == NBTTagIntArray.a;
    }

    @Override
    public UUID getUUID(NBTTagCompound handle, String key) {
        return NBTUtilsModern_v1_21_5.getUUID(handle, key);
    }

    @Override
    public byte getByte(NBTTagCompound handle, String key) {
        // Number getters fall back through orElse, so an empty lookup returns 0 and cannot be told
        // apart from a stored zero; a null handle throws NullPointerException.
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
        return handle.f(key).orElse((long) 0);
    }

    @Override
    public float getFloat(NBTTagCompound handle, String key) {
        return handle.g(key).orElse(0.0f);
    }

    @Override
    public double getDouble(NBTTagCompound handle, String key) {
        return handle.h(key).orElse(0d);
    }

    @Override
    public String getString(NBTTagCompound handle, String key) {
        // String, array, compound and list getters fall back to null instead of a default value.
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
        if (!handle.b(key)) {
            handle.a(key, new NBTTagCompound());
        }
        // get() is called without a presence check, so this relies on m(key) yielding a value
        // after the insert above; an existing value under key is not replaced.
        return handle.m(key).get();
    }

    @Override
    public NBTTagList getList(NBTTagCompound handle, String key, int typeID) {
        return handle.o(key).orElse(null);
    }

    @Override
    public NBTTagList getOrAddList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.b(key)) {
            handle.a(key, new NBTTagList());
        }
        return handle.o(key).get();
    }

    @Override
    public void putTag(NBTTagCompound handle, String key, Object value) {
        handle.a(key, (NBTBase) value);
    }

    @Override
    public boolean getBoolean(NBTTagCompound handle, String key) {
        // An empty lookup reads as false.
        return handle.q(key).orElse(false);
    }

    @Override
    public Set<String> getKeys(NBTTagCompound handle) {
        return handle.e();
    }

    @Override
    public boolean isEmpty(NBTTagCompound handle) {
        if (handle == null) {
            return true;
        }
        return handle.j();
    }

    @Override
    public void remove(NBTTagCompound handle, String key) {
        if (handle == null) return;
        handle.r(key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        handle.a(otherHandle);
    }

    @Override
    public String toString(NBTTagCompound handle) {
        return handle.toString();
    }

    @Override
    public boolean isValid(String snbt) {
        // Only CommandSyntaxException becomes false, after its stack trace is printed; other
        // exceptions propagate.
        try {
            // Registry access comes from ba() on MinecraftServer.getServer(); a null server would
            // raise a NullPointerException that the catch below does not handle.
            new ArgumentParserItemStack(CommandDispatcher.a(MinecraftServer.getServer().ba()))
                    .a(new StringReader(snbt));
            return true;
        } catch (CommandSyntaxException ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
