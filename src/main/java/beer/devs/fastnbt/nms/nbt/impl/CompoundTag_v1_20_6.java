/*
 * Implements ICompoundTag over NBTTagCompound handles by forwarding each call to a method on the
 * handle, or on an NBTBase cast from an Object tag. It also checks text validity by running it
 * through an item-stack argument parser. The class holds no state: each method receives its
 * handle, so one instance serves all compounds. Reads of strings, arrays, compounds and lists
 * return null for an absent key, while primitive getters forward unchecked. getUUID tries three
 * forms in order, and the getOrAdd methods insert an empty container before reading it back.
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

public class CompoundTag_v1_20_6 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {

    @Override
    public Object copyTag(Object tag) {
        // A tag that is not an NBTBase throws ClassCastException. A null tag passes the cast, then
        // throws NullPointerException.
        return ((NBTBase)tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // A null tag maps to 0 instead of throwing, so a possibly null tag can be passed straight
        // in.
        return tag == null ? 0 : ((NBTBase)tag).b();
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
        // A null handle counts as having no keys. getString and the array getters rely on this to
        // return null for a null handle.
        if (handle == null) return false;
        return handle.e(key);
    }

    @Override
    public boolean hasUUID(NBTTagCompound handle, String key) {
        if (handle == null) return false;
        return handle.b(key);
    }

    @Override
    public UUID getUUID(NBTTagCompound handle, String key) {
        // First form: the key itself passes the NBTType.IntArray.id check, and its raw tag is
        // handed to GameProfileSerializer.a.
        if (handle.b(key, NBTType.IntArray.id)) {
            return GameProfileSerializer.a(handle.c(key));
        }
        else if (handle.b(key + "Most", NBTType.AnyNumeric.id) && handle.b(key + "Least", NBTType.AnyNumeric.id)) {
            return new UUID(handle.i(key + "Most"), handle.i(key + "Least"));
        }

        // Fallback: any tag under the key goes to GameProfileSerializer.a, and only an absent tag
        // gives null. handle is never null-checked in this method.
        NBTBase value = handle.c(key);
        if (value == null) return null;
        return GameProfileSerializer.a(value);
    }

    @Override
    public byte getByte(NBTTagCompound handle, String key) {
        // The primitive getters have no hasKey or null-handle check, so a missing key returns
        // whatever the handle's accessor gives.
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
        // An absent key or a null handle returns null before the accessor runs. The array getters
        // below share this rule.
        if (!hasKey(handle, key)) return null;
        return handle.l(key);
    }

    @Override
    public byte @Nullable [] getByteArray(NBTTagCompound handle, String key) {
        if (!hasKey(handle, key)) return null;
        return handle.m(key);
    }

    @Override
    public int @Nullable [] getIntArray(NBTTagCompound handle, String key) {
        if (!hasKey(handle, key)) return null;
        return handle.n(key);
    }

    @Override
    public long @Nullable [] getLongArray(NBTTagCompound handle, String key) {
        if (!hasKey(handle, key)) return null;
        return handle.o(key);
    }

    @Override
    public NBTTagCompound getCompound(NBTTagCompound handle, String key) {
        // This uses e directly instead of hasKey, so a null handle throws NullPointerException
        // here, unlike getString.
        if (!handle.e(key)) return null;
        return handle.p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(NBTTagCompound handle, String key) {
        if (!handle.e(key)) {
            // The insert runs only when the key is absent. An existing entry is kept even if it
            // holds a different tag.
            handle.a(key, new NBTTagCompound());
        }
        // The result comes back through p, the accessor getCompound uses, not from the instance
        // just created.
        return handle.p(key);
    }

    @Override
    public NBTTagList getList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.e(key)) return null;
        return handle.c(key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.e(key)) {
            // A new NBTTagList is added only for a missing key, then read through the same c(key,
            // typeID) call as getList.
            handle.a(key, new NBTTagList());
        }
        return handle.c(key, typeID);
    }

    @Override
    public void putTag(NBTTagCompound handle, String key, Object value) {
        // A value that is not an NBTBase throws ClassCastException before anything is stored.
        handle.a(key, (NBTBase)value);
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
        // A null handle counts as empty, consistent with hasKey.
        if (handle == null) return true;
        return handle.g();
    }

    @Override
    public void remove(NBTTagCompound handle, String key) {
        if (handle == null) return;
        handle.r(key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // handle is the receiver and otherHandle the argument. Neither is null-checked.
        handle.a(otherHandle);
    }

    @Override
    public String toString(NBTTagCompound handle) {
        return handle.toString();
    }

    @Override
    public boolean isValid(String snbt) {
        try {
            // Registry access is fetched again on every call and used to build the command context
            // that the parser is constructed with.
            IRegistryCustom access = MinecraftServer.getDefaultRegistryAccess();
            // Only a parse that finishes without throwing reaches the true return, and the parsed
            // result is discarded.
            new ArgumentParserItemStack(CommandDispatcher.a(access)).a(new StringReader(snbt));
            return true;

        } catch (CommandSyntaxException ex) {
            // Only CommandSyntaxException is caught: it is printed and turned into false. Any
            // other runtime exception from parsing propagates to the caller.
            ex.printStackTrace();
            return false;
        }
    }
}
