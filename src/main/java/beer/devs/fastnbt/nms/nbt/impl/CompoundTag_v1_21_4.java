/*
 * Maps ICompoundTag calls onto the Minecraft server's NBTTagCompound and NBTTagList classes. No
 * fields are kept, so each method works only on the handle or tag given and one instance can serve
 * every compound. getString and the array getters guard with hasKey and return null when it is
 * false, a null handle included, whereas number getters, getCompound, getList and the setters go
 * straight to the handle. getUUID either hands the raw tag to GameProfileSerializer.a or builds a
 * UUID from two suffixed long entries, and isValid checks a string with ArgumentParserItemStack.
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
import net.minecraft.nbt.GameProfileSerializer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class CompoundTag_v1_21_4 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {
    @Override
    public Object copyTag(Object tag) {
        // A null tag throws NullPointerException and a non-NBTBase value throws
        // ClassCastException, as there is no guard like the one in tagId.
        return ((NBTBase) tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // Null becomes id 0 rather than an exception, so a null result from rawTag can be passed
        // in directly.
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
        // No setter checks for a null handle, so each one throws NullPointerException for it. The
        // static type of value selects which a(...) overload is called, so retyping a parameter
        // changes the call.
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
        // A null handle yields false, which is what lets getString and the array getters return
        // null for it.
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
        // Any one of three tests sends the read to the first branch: b(key, ...) true for
        // NBTType.IntArray.id, or key+"Most" or key+"Least" failing the AnyNumeric check. For
        // example, with key "owner" the legacy read needs "ownerMost" and "ownerLeast" both
        // passing and "owner" failing the int-array test. A null handle throws here.
        if (handle.b(key, NBTType.IntArray.id) || !handle.b((key + "Most"), NBTType.AnyNumeric.id) || !handle.b((key + "Least"), NBTType.AnyNumeric.id)) {

            NBTBase tag = handle.c(key);
            // Returns null for a null raw tag instead of passing it to GameProfileSerializer.a.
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
        // Uses e(key) on the handle rather than hasKey, so a null handle throws
        // NullPointerException instead of returning null.
        if (!handle.e(key)) {
            return null;
        }
        return handle.p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(NBTTagCompound handle, String key) {
        if (!handle.e(key)) {
            // A new empty compound is put under key only when e(key) is false; otherwise the
            // stored value is left and p(key) reads it.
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
            // The new NBTTagList is created without typeID, which only reaches the read through
            // c(key, typeID).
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
        // A null handle is silently skipped.
        if (handle == null) return;
        handle.r(key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // handle receives the call and otherHandle is its argument, so the order of the two
        // parameters decides which compound it acts on.
        handle.a(otherHandle);
    }

    @Override
    public String toString(NBTTagCompound handle) {
        return handle.toString();
    }

    @Override
    public boolean isValid(String snbt) {
        // CommandSyntaxException is printed and turned into false; any other exception, from
        // building the parser or from parsing, reaches the caller.
        try {
            // The parser is rebuilt from the registry access on every call; true means the parse
            // returned without throwing.
            new ArgumentParserItemStack(CommandDispatcher.a(MinecraftServer.getDefaultRegistryAccess()))
                    .a(new StringReader(snbt));
            return true;
        } catch (CommandSyntaxException ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
