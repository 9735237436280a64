/*
 * Lets the library's ICraftItemStack calls read and write key/value data kept in a Bukkit item
 * stack's CustomData component, working directly on the server stack inside a CraftItemStack. Most
 * accessors follow one path: castToCraftItemStack, then getHandle to reach the server stack, then
 * either readTag for read-only access or updateTag and mutableTag for writes. mutableTag and
 * copyForEdit share ownership state through CustomDataField, which decides whether a stack's
 * component must be rebuilt before its compound can be written in place. Edits can also work on a
 * detached copy: copyForEdit builds it and applyEdit moves its changes back onto the original.
 * Conversions between stacks, compounds and SNBT text go through a codec on the server ItemStack
 * class and the running server's ba() result, so they need a live server.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.ICraftItemStack;
import beer.devs.fastnbt.nms.nbt.NBT;
import beer.devs.fastnbt.nms.nbt.NCompound;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.component.CustomData;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

public class CraftItemStack_v1_21_6 implements
        ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {
    /**
     * Resolved once at class load; the third argument tells Commons Lang FieldUtils to force
     * access, so the field is found and made readable even when it is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Resolved once at class load and used only by internalTag, which reads the compound object
     * held inside a CustomData straight from this field.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_6.class);
    /**
     * Both flags are set once in the static block below, so the per-call paths in readTag and
     * getHandle test a constant instead of reflecting on every call.
     */
    private static final boolean HAS_GET_UNSAFE;
    private static final boolean IS_FIELD_HANDLE_PUBLIC;

    static {
        boolean hasGetUnsafe;
        try {
            // Only whether the method exists matters; the returned Method is discarded, and a
            // NoSuchMethodException just means this CustomData class lacks it.
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException e) {
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
        // Read from the runtime modifiers, so the same compiled code picks direct field access or
        // reflection according to the server jar that is actually loaded.
        IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());
    }

    /**
     * Read-only path: when HAS_GET_UNSAFE is set it calls e() on the CustomData, otherwise it
     * reads the field through internalTag. Readers use this instead of mutableTag so that reading
     * never replaces or adds a component.
     */
    private static NBTTagCompound readTag(CustomData data) {
        if (HAS_GET_UNSAFE) {
            return data.e();
        }

        return internalTag(data);
    }

    /**
     * Returns the object stored in the field rather than a copy, so any write to the result
     * changes that CustomData in place. A reflection failure becomes an unchecked
     * IllegalStateException.
     */
    private static NBTTagCompound internalTag(CustomData data) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * Every typed setter, putTag, remove and the stack merge route their writes through here,
     * handing the mutator, the component key and the stack to the static CustomData.a. A null
     * stack, which is what an empty Bukkit stack's mirror wraps, is refused before anything runs.
     */
    private static void updateTag(net.minecraft.world.item.ItemStack item, Consumer<NBTTagCompound> mutator) {
        if (item == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, item, mutator);
    }

    /**
     * This has a side effect even when the caller only reads: an item without the component first
     * gains one built from a new empty compound, and one that may be shared with a copied stack is
     * replaced by a copy. The result is the compound object stored in the
     * component's field, so the caller's writes go to that object.
     */
    private static NBTTagCompound mutableTag(net.minecraft.world.item.ItemStack item) {
        if (item == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData customData = item.a(DataComponents.b);
        // The ownership check comes from CustomDataField; when it passes, the existing component
        // is used unchanged and no new one is built.
        if (!CustomDataField.owns(item, customData)) {
            item.b(DataComponents.b, CustomData.a(customData == null ? new NBTTagCompound() : readTag(customData)));
            // The component is read back after being set because the object now stored on the
            // stack, not the argument passed in, is the one that must be registered and whose
            // field is returned.
            customData = item.a(DataComponents.b);
            CustomDataField.own(item, customData);
        }

        return internalTag(customData);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(net.minecraft.world.item.ItemStack item) {
        return item == null ? null : item.a(DataComponents.b);
    }

    /**
     * Uses direct access when the field is public at runtime, and reflection otherwise. On
     * IllegalAccessException it prints the stack trace and returns null. An empty stack's mirror
     * holds null too.
     */
    public static net.minecraft.world.item.ItemStack getHandle(CraftItemStack craftItemStack) {
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle; // Use the public field access
        } else {
            try {
                return (net.minecraft.world.item.ItemStack) FIELD_HANDLE.get(craftItemStack);
            } catch (IllegalAccessException e) {
                new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
            }
        }
        return null;
    }

    /**
     * A plain cast: a Bukkit stack that is not a CraftItemStack throws ClassCastException here, so
     * every accessor built on it requires a CraftItemStack.
     */
    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack item) {
        // A CraftItemStack is returned as is, so edits reach the caller's own stack; any other
        // stack is copied into a new server stack and wrapped in a mirror, so edits to the result
        // stay off the original.
        if (item instanceof CraftItemStack) return (CraftItemStack) item;
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(item));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack item) {
        // Unlike readForEdit, a stack that is not a CraftItemStack goes through copyForEdit, so
        // its CustomData is rebuilt and owned by the new server stack.
        if (item instanceof CraftItemStack) return (CraftItemStack) item;
        return copyForEdit(item);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack item) {
        net.minecraft.world.item.ItemStack nms = CraftItemStack.asNMSCopy(item);
        CustomData customData = nms.a(DataComponents.b);
        // A stack without CustomData is wrapped unchanged. Otherwise the component is rebuilt from
        // readTag's compound and registered with CustomDataField, so a later mutableTag on the
        // returned mirror finds it owned and writes in place without rebuilding it again.
        if (customData != null) {
            nms.b(DataComponents.b, CustomData.a(readTag(customData)));
            CustomDataField.own(nms, customData(nms));
        }
        return CraftItemStack.asCraftMirror(nms);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack edited) {
        // A non-Craft original falls back to the interface default. Otherwise the edited stack's
        // d() result is handed to restorePatch on the original's server stack, so the original
        // object itself changes; edited is cast without a check, so it must be a CraftItemStack
        // too.
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, edited);
            return;
        }

        net.minecraft.world.item.ItemStack nmsOriginal = getHandle((CraftItemStack) original);
        net.minecraft.world.item.ItemStack nmsEdited = getHandle((CraftItemStack) edited);
        nmsOriginal.restorePatch(nmsEdited.d());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack item, boolean canCreate) {
        // Returns Object so callers stay free of server types. With canCreate it goes through
        // mutableTag and may add or replace the component; without it the stack is untouched and
        // null comes back when no CustomData exists. Example: an empty stack gives null when
        // canCreate is false and throws when it is true.
        net.minecraft.world.item.ItemStack nmsItem = getHandle((CraftItemStack) item);
        if (nmsItem == null) {
            if (canCreate) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }

        CustomData customData = nmsItem.a(DataComponents.b);
        return canCreate ? mutableTag(nmsItem) : customData == null ? null : readTag(customData);
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack item, Consumer<NCompound> mutator) {
        boolean isCraft = item instanceof CraftItemStack;
        // A CraftItemStack is edited through its handle directly; any other stack is edited on a
        // server copy whose result reaches the caller only through the setItemMeta call at the
        // end.
        net.minecraft.world.item.ItemStack nmsItem = isCraft ? getHandle((CraftItemStack) item) : CraftItemStack.asNMSCopy(item);
        CustomData customData = nmsItem.a(DataComponents.b);
        // The mutator sees this compound wrapped in an NCompound; afterwards compound.j() chooses
        // between calling e on the stack with just the key and storing a new CustomData built from
        // the edited compound.
        NBTTagCompound compound = customData == null ? new NBTTagCompound() : customData.d();
        mutator.accept(new NCompound(compound));
        if (compound.j()) {
            nmsItem.e(DataComponents.b);
        } else {
            nmsItem.b(DataComponents.b, CustomData.a(compound));
        }

        // The copy's meta is read through a mirror and assigned to the caller's stack, which is
        // the only way the change reaches a non-Craft stack.
        if (!isCraft) item.setItemMeta(CraftItemStack.asCraftMirror(nmsItem).getItemMeta());
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack item) {
        // A non-Craft stack falls back to hasItemMeta, so null gives false; a Craft stack with no
        // server stack also gives false, otherwise the answer is c() with the CustomData key.
        if (!NBT.isInstanceOfCraftItemStack(item)) return item != null && item.hasItemMeta();
        net.minecraft.world.item.ItemStack nmsItem = getHandle(castToCraftItemStack(item));
        if (nmsItem == null) return false;
        return nmsItem.c(DataComponents.b);
    }

    private <T> boolean isDefaultComponentValue(net.minecraft.world.item.ItemStack itemStack, DataComponentType<T> component) {
        // Only reached from simpleMergeComponent after input.c(component) has been checked; the
        // stack's own value is compared with equals against the value taken through c() on the
        // stack.
        return itemStack.a(component).equals(itemStack.c().a(component));
    }

    <T> void simpleMergeComponent(net.minecraft.world.item.ItemStack output, net.minecraft.world.item.ItemStack input, DataComponentType<T> component) {
        // A component is copied only when input.c(component) holds and its value differs from the
        // one isDefaultComponentValue compares against; the same value object is stored on the
        // output rather than a copy.
        if (input.c(component) && !isDefaultComponentValue(input, component)) {
            output.b(component, input.a(component));
        }
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack item, org.bukkit.inventory.ItemStack migrateFrom) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        final CraftItemStack migrateFromCraft = castToCraftItemStack(migrateFrom);

        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        net.minecraft.world.item.ItemStack nmsMigrateFrom = getHandle(migrateFromCraft);

        // The target's compound receives migrateFrom's compound through the compound's a(...)
        // call, the same call the compound-level merge below uses, instead of the component simply
        // being replaced like the others.
        if (nmsMigrateFrom.c(DataComponents.b)) updateTag(nmsItem, tag -> tag.a(readTag(nmsMigrateFrom.a(DataComponents.b))));

        // Every other component type listed by nmsMigrateFrom.a().b() goes through
        // simpleMergeComponent, so values equal to the compared-against value never overwrite the
        // target's.
        for (DataComponentType<?> componentType : nmsMigrateFrom.a().b()) {
            // CUSTOM_DATA was already merged above
            if (componentType == DataComponents.b) continue;

            simpleMergeComponent(nmsItem, nmsMigrateFrom, componentType);
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack item, String key, byte value) {
        // Each typed setter has this shape: cast, take the handle, write one key through
        // updateTag. A non-Craft stack throws at the cast and an empty one in updateTag, both
        // before anything is written; which a overload runs is chosen at compile time from the
        // value's static type.
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack item, String key, short value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack item, String key, int value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack item, String key, long value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack item, String key, UUID value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        // UUIDs are written through NBTUtilsModern_v1_21_6, the same helper class getUUID reads
        // them back with.
        updateTag(nmsItem, tag -> NBTUtilsModern_v1_21_6.putUUID(tag, key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack item, String key, float value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack item, String key, double value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack item, String key, String value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack item, String key, byte[] value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack item, String key, int[] value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack item, String key, List<Integer> value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        // The list is unboxed into an int array, so getIntArray reads it back as an array; a null
        // element throws NullPointerException during unboxing.
        updateTag(nmsItem, tag -> tag.a(key, value.stream().mapToInt(Integer::intValue).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack item, String key, long[] value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack item, String key, List<Long> value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        // Same conversion as setIntegerList, into a long array that getLongArray reads back.
        updateTag(nmsItem, tag -> tag.a(key, value.stream().mapToLong(Long::longValue).toArray()));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack item, String key, boolean value) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack item, String key) {
        // Uses readTag, so asking about a key never adds a component to the stack.
        final CraftItemStack craftItem = castToCraftItemStack(item);
        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return false;
        return readTag(customData).b(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack item, String key) {
        // Defined only as getUUID returning non-null.
        return getUUID(item, key) != null;
    }

    @Override
    @Nullable
    public UUID getUUID(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        return NBTUtilsModern_v1_21_6.getUUID(readTag(customData), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack item, String key) {
        // Numeric getters return zero both when the stack has no CustomData and when the typed
        // lookup's Optional is empty, so a stored 0 and a missing key read the same.
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return 0;
        return readTag(customData).c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return 0;
        return readTag(customData).d(key).orElse((short) 0);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return 0;
        return readTag(customData).e(key).orElse(0);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return 0l;
        return readTag(customData).f(key).orElse(0l);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return 0f;
        return readTag(customData).g(key).orElse(0f);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return 0d;
        return readTag(customData).h(key).orElse(0d);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack item, String key) {
        // Reference-typed getters return null rather than a default in those same two cases.
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        return readTag(customData).i(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        return readTag(customData).j(key).orElse(null);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        return readTag(customData).k(key).orElse(null);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        return readTag(customData).l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        // The presence check uses the component as found, but the lookup goes through mutableTag,
        // so the returned compound belongs to the stack's own component and writes to it land on
        // the stack; the component may be replaced first.
        return mutableTag(getHandle(craftItem)).m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        // Always goes through mutableTag, so a stack with no CustomData gains the component before
        // its compound is handed to NBT.compound.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItem)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack item, String key, int type) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        CustomData customData = customData(getHandle(craftItem));
        if (customData == null) return null;
        // Like getCompound: presence is checked first, then the list comes from the owned
        // compound, so edits to it land on the stack.
        return (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craftItem)), key, type);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack item, String key, int type) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        // Always goes through mutableTag, so the component is created when missing.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craftItem)), key, type);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack item, String key, Object tag) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        // The tag is passed on untyped; NBT.compound.putTag receives the live compound inside the
        // updateTag call.
        updateTag(getHandle(craftItem), t -> NBT.compound.putTag(t, key, tag));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);

        CustomData customData = customData(nmsItem);
        if (customData == null) return false;
        // Read through NBT.compound rather than a typed lookup; no CustomData gives false.
        return NBT.compound.getBoolean(readTag(customData), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack item) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        if (customData != null) {
            // Gives whatever e() on the read-only compound returns, while a stack without
            // CustomData yields null rather than an empty set, so callers must check for null.
            return readTag(customData).e();
        } else {
            return null;
        }
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack item) {
        final CraftItemStack craftItem = castToCraftItemStack(item);
        net.minecraft.world.item.ItemStack nmsItem = getHandle(craftItem);
        // Three cases count as empty: no server stack or a().e() true on it, no CustomData
        // component, or c() true on the CustomData; only the last depends on the data itself.
        if (nmsItem == null || nmsItem.a().e()) {
            return true;
        }

        CustomData customData = nmsItem.a(DataComponents.b);
        if (customData == null) {
            return true;
        }

        return customData.c();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack item, String key) {
        final CraftItemStack craftItem = castToCraftItemStack(item);

        CustomData customData = customData(getHandle(craftItem));
        // Returns early when there is no CustomData, so for such a stack removal never reaches
        // updateTag.
        if (customData == null) return;
        updateTag(getHandle(craftItem), tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound compound, NBTTagCompound with) {
        compound.a(with);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        final CraftItemStack craftItem = castToCraftItemStack(itemStack);
        // Wraps the same server stack again rather than copying it, so the new mirror and the
        // given stack share one server stack.
        return CraftItemStack.asCraftMirror(getHandle(craftItem));
    }

    @Override
    public net.minecraft.world.item.ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // parse logs and gives an empty Optional when the codec has no result, which becomes null
        // here; a partial result from resultOrPartial is still used.
        Optional<net.minecraft.world.item.ItemStack> nms = parse(MinecraftServer.getServer().ba(), compound);
        return nms.map(CraftItemStack::asCraftMirror).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        net.minecraft.world.item.ItemStack nmsStack = asNmsCopy(itemStack);
        // Encodes a copy, so the caller's stack is untouched; save throws IllegalStateException
        // when f() is true on that copy.
        return (NBTTagCompound) save(nmsStack, MinecraftServer.getServer().ba());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // Malformed SNBT gives null instead of throwing, and well-formed text the codec
            // rejects also ends as null through compoundToItemStack.
            final NBTTagCompound compound = MojangsonParser.a(snbt);
            return compoundToItemStack(compound);
        } catch (CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        return itemStack instanceof CraftItemStack;
    }

    @Override
    public String toString(org.bukkit.inventory.ItemStack item) {
        // Built on itemStackToCompound, so it needs a running server and throws on any stack save
        // refuses.
        return NBT.compound.toString(itemStackToCompound(item));
    }

    public static Optional<net.minecraft.world.item.ItemStack> parse(HolderLookup.a registryLookup, NBTBase itemNbt) {
        // Decoding errors are logged through LogUtils with the message the codec reports, and the
        // item is still returned when a partial result exists.
        return net.minecraft.world.item.ItemStack.b.parse(registryLookup.a(DynamicOpsNBT.a), itemNbt).resultOrPartial(errorMessage -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", errorMessage));
    }

    public NBTBase save(net.minecraft.world.item.ItemStack stack, HolderLookup.a registryLookup) {
        if (stack.f()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        // getOrThrow turns an encoding error into an exception rather than a null result.
        return net.minecraft.world.item.ItemStack.b.encodeStart(registryLookup.a(DynamicOpsNBT.a), stack).getOrThrow();
    }
}
