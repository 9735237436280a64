/*
 * Adapts the Minecraft server's NBTTagCompound and NBTTagList classes to the ICompoundTag
 * interface through stateless methods, each of which forwards to the handle or tag passed in, so
 * one instance serves any number of compounds. String and array getters check hasKey first and
 * return null whenever it is false, including for a null handle. Number getters, getCompound,
 * getList and all setters call the handle directly. getUUID chooses between
 * GameProfileSerializer.a on the raw tag and two suffixed long entries, and isValid tests a string
 * against ArgumentParserItemStack.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.ICompoundTag;
import beer.devs.fastnbt.nms.nbt.NBTType;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandDispatcher;
import net.minecraft.commands.arguments.item.ArgumentParserItemStack;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.nbt.GameProfileSerializer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class CompoundTag_v1_21_3 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {

    @Override
    public Object copyTag(Object tag) {
        // There is no null guard here, unlike tagId: a null tag throws NullPointerException and
        // any value that is not an NBTBase throws ClassCastException.
        return ((NBTBase) tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // A null tag maps to id 0 instead of throwing, so the result of rawTag can be passed
        // straight in; any non-null value must still be an NBTBase.
        return tag == null ? (byte) 0 : ((NBTBase) tag).b();
    }

    @Override
    public Object rawTag(NBTTagCompound handle, String key) {
        return handle.c(key);
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public void setByte(NBTTagCompound handle, String key, byte value) {
        // Setters have no null check, so a null handle throws NullPointerException. The static
        // type of value fixes which a(...) overload runs, so changing a parameter type here
        // changes the call made.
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
        handle.a(key, value);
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
        handle.b(key, value);
    }

    @Override
    public void setLongArray(NBTTagCompound handle, String key, long[] value) {
        handle.a(key, value);
    }

    @Override
    public void setLongList(NBTTagCompound handle, String key, List<Long> value) {
        handle.c(key, value);
    }

    @Override
    public void setBoolean(NBTTagCompound handle, String key, boolean value) {
        handle.a(key, value);
    }

    @Override
    public boolean hasKey(NBTTagCompound handle, String key) {
        // Returning false for a null handle lets getString and the array getters return null for
        // it instead of throwing.
        if (handle == null) {
            return false;
        }
        return handle.e(key);
    }

    @Override
    public boolean hasUUID(NBTTagCompound handle, String key) {
        if (handle == null) {
            return false;
        }
        return handle.b(key);
    }

    @Override
    public UUID getUUID(NBTTagCompound handle, String key) {
        // The first branch runs when b(key, ...) is true for NBTType.IntArray.id or when either
        // suffixed entry fails the AnyNumeric check. So only a key that fails the int-array check
        // while both suffixed entries pass reaches the legacy read; for example, key "owner"
        // checks "ownerMost" and "ownerLeast". A null handle throws NullPointerException.
        if (handle.b(key, NBTType.IntArray.id) || !handle.b((key + "Most"), NBTType.AnyNumeric.id) || !handle.b((key + "Least"), NBTType.AnyNumeric.id)) {

            NBTBase tag = handle.c(key);
            // A null raw tag ends the lookup with null, so GameProfileSerializer.a never receives
            // null.
            if (tag == null) return null;

            return GameProfileSerializer.a(tag);
        }
        // Legacy format: UUID stored as two longs with "Most"/"Least" suffixes
        return new UUID(handle.i(key + "Most"), handle.i(key + "Least"));
    }

    @Override
    public byte getByte(NBTTagCompound handle, String key) {
        return handle.f(key);
    }

    @Override
    public short getShort(NBTTagCompound handle, String key) {
        return handle.g(key);
    }

    @Override
    public int getInt(NBTTagCompound handle, String key) {
        return handle.h(key);
    }

    @Override
    public long getLong(NBTTagCompound handle, String key) {
        return handle.i(key);
    }

    @Override
    public float getFloat(NBTTagCompound handle, String key) {
        return handle.j(key);
    }

    @Override
    public double getDouble(NBTTagCompound handle, String key) {
        return handle.k(key);
    }

    @Override
    public String getString(NBTTagCompound handle, String key) {
        if (!this.hasKey(handle, key)) {
            return null;
        } else {
            return handle.l(key);
        }
    }

    @Override
    public byte @Nullable [] getByteArray(NBTTagCompound handle, String key) {
        if (!this.hasKey(handle, key)) {
            return null;
        } else {
            return handle.m(key);
        }
    }

    @Override
    public int @Nullable [] getIntArray(NBTTagCompound handle, String key) {
        if (!this.hasKey(handle, key)) {
            return null;
        } else {
            return handle.n(key);
        }
    }

    @Override
    public long @Nullable [] getLongArray(NBTTagCompound handle, String key) {
        if (!this.hasKey(handle, key)) {
            return null;
        } else {
            return handle.o(key);
        }
    }

    @Override
    public NBTTagCompound getCompound(NBTTagCompound handle, String key) {
        // This calls e(key) directly rather than hasKey, so a null handle throws
        // NullPointerException here instead of yielding null.
        if (!handle.e(key)) {
            return null;
        }
        return handle.p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(NBTTagCompound handle, String key) {
        // An empty compound is inserted only when e(key) is false, so an existing value under key
        // is kept and p(key) then reads whatever is stored.
        if (!handle.e(key)) {
            handle.a(key, new NBTTagCompound());
        }
        return handle.p(key);
    }

    @Override
    public NBTTagList getList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.e(key)) {
            return null;
        }
        return handle.c(key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.e(key)) {
            // typeID is used only for the read through c(key, typeID); the inserted NBTTagList is
            // created without it.
            handle.a(key, new NBTTagList());
        }
        return handle.c(key, typeID);
    }

    @Override
    public void putTag(NBTTagCompound handle, String key, Object value) {
        handle.a(key, (NBTBase) value);
    }

    @Override
    public boolean getBoolean(NBTTagCompound handle, String key) {
        return handle.q(key);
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
        return handle.g();
    }

    @Override
    public void remove(NBTTagCompound handle, String key) {
        if (handle == null) return;
        handle.r(key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // The call is made on handle with otherHandle as its argument, so swapping the two changes
        // which compound it acts on.
        handle.a(otherHandle);
    }

    @Override
    public String toString(NBTTagCompound handle) {
        return handle.toString();
    }

    @Override
    public boolean isValid(String snbt) {
        // Only CommandSyntaxException becomes false, after its stack trace is printed; any other
        // exception from building the parser or from parsing propagates to the caller.
        try {
            IRegistryCustom access = MinecraftServer.getDefaultRegistryAccess();
            // A new parser is built from the registry access on every call; true means the parse
            // call returned without throwing.
            new ArgumentParserItemStack(CommandDispatcher.a(access)).a(new StringReader(snbt));
            return true;
        } catch (CommandSyntaxException ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
