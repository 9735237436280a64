/*
 * Adapts the ICompoundTag operations to the server's NBTTagCompound and NBTTagList types by
 * forwarding each call to the matching method on the handle passed in. The class has no fields, so
 * all state lives in the caller's handles and newInstance() is the only way it creates a compound
 * of its own. Writers go straight to the handle's overloaded a(...), b(...) or c(...) methods.
 * Readers either call the handle directly or, for strings, arrays, compounds and lists, check the
 * key first and return null when it is absent. getUUID accepts two stored layouts, and isValid
 * checks text with ArgumentParserItemStack without touching any handle.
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

/**
 * Binds ICompoundTag's three type parameters to NBTTagCompound, NBTTagList and NBTTagCompound, so
 * every handle argument below is an NBTTagCompound and list results are NBTTagList.
 */
public class CompoundTag_v1_21_1 implements ICompoundTag<NBTTagCompound, NBTTagList, NBTTagCompound> {
    @Override
    public Object copyTag(Object tag) {
        // The argument is cast to NBTBase, so a non-NBT object throws ClassCastException and null
        // throws NullPointerException.
        return ((NBTBase) tag).d();
    }

    @Override
    public byte tagId(Object tag) {
        // A null tag yields 0 instead of throwing, so a missing key from rawTag can be passed
        // straight in.
        return tag == null ? 0 : ((NBTBase) tag).b();
    }

    @Override
    public Object rawTag(NBTTagCompound handle, String key){
        // Returned as Object, the same type copyTag, tagId and putTag accept, so the result can be
        // handed to them without a cast.
        return handle.c(key);
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public void setByte(NBTTagCompound handle, String key, byte value) {
        // Each setter picks the a(...) overload from the Java type of value at compile time, so
        // setByte(h, "k", (byte) 1) and setInt(h, "k", 1) reach different overloads.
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
    public void setIntegerList(NBTTagCompound handle, String key, List<Integer> values) {
        // Passes the List itself to b(...), not an int[] as setIntArray does.
        handle.b(key, values);
    }

    @Override
    public void setLongArray(NBTTagCompound handle, String key, long[] value) {
        handle.a(key, value);
    }

    @Override
    public void setLongList(NBTTagCompound handle, String key, List<Long> values) {
        // Passes the List itself to c(...), not a long[] as setLongArray does.
        handle.c(key, values);
    }

    @Override
    public void setBoolean(NBTTagCompound handle, String key, boolean value) {
        handle.a(key, value);
    }

    @Override
    public boolean hasKey(NBTTagCompound handle, String key) {
        // A null handle answers false, which makes hasKey the null guard for getString and the
        // array getters.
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
        // Older data stores the UUID as two longs under key + "Most" and key + "Least"
        if (!handle.b(key, NBTType.IntArray.id) && handle.b(key + "Most", NBTType.AnyNumeric.id) && handle.b(key + "Least", NBTType.AnyNumeric.id)) {
            // Taken only when the key is not stored under the IntArray id and both halves pass the
            // AnyNumeric check; for key "Owner", "OwnerMost" becomes the high 64 bits and
            // "OwnerLeast" the low 64 bits, each read with the same i(...) getLong uses.
            return new UUID(handle.i(key + "Most"), handle.i(key + "Least"));
        } else {
            // A null handle has already thrown at the check above; here a missing key returns null
            // before GameProfileSerializer.a is reached.
            NBTBase tag = handle.c(key);
            if (tag == null) return null;
            return GameProfileSerializer.a(tag);
        }
    }

    @Override
    public byte getByte(NBTTagCompound handle, String key) {
        // The primitive getters have no null guard, so a null handle throws NullPointerException
        // and a missing key can't come back as null.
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
        // Checking hasKey first turns both a null handle and an absent key into null rather than
        // whatever l(key) returns.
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
        // Uses e(key) directly, so unlike getString a null handle throws NullPointerException
        // here.
        if (!handle.e(key)) return null;
        return handle.p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(NBTTagCompound handle, String key) {
        // An empty compound is stored only when the key is absent, so an existing value is kept;
        // the result is then read back with p(key).
        if (!handle.e(key)) handle.a(key, new NBTTagCompound());
        return handle.p(key);
    }

    @Override
    public NBTTagList getList(NBTTagCompound handle, String key, int typeID) {
        if (!handle.e(key)) return null;
        // typeID is forwarded to c(key, typeID) as given.
        return handle.c(key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(NBTTagCompound handle, String key, int typeID) {
        // Adds an empty NBTTagList only when the key is absent, then reads through the same c(key,
        // typeID) as getList.
        if (!handle.e(key)) handle.a(key, new NBTTagList());
        return handle.c(key, typeID);
    }

    @Override
    public void putTag(NBTTagCompound handle, String key, Object tag) {
        handle.a(key, (NBTBase) tag);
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
        if (handle == null) return true;
        // A null handle counts as empty.
        return handle.g();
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
            // Registries come from the static MinecraftServer.getDefaultRegistryAccess(), not from
            // a server instance.
            IRegistryCustom registries = MinecraftServer.getDefaultRegistryAccess();
            // The parse result is discarded; validity depends only on whether this call throws.
            new ArgumentParserItemStack(CommandDispatcher.a(registries)).a(new StringReader(snbt));
            return true;
        } catch (CommandSyntaxException ex) {
            // Only CommandSyntaxException maps to false; any other exception propagates to the
            // caller.
            ex.printStackTrace();
            return false;
        }
    }
}
