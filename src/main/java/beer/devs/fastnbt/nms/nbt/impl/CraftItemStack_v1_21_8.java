/*
 * Reads and writes the CustomData component of the server-side stack behind a CraftItemStack, and
 * converts between Bukkit stacks, server stacks, NBT compounds and SNBT strings. Per-key methods
 * unwrap the Bukkit object with getHandle, then read the current tag through readTag or write
 * through updateTag, while mutableTag serves callers that need a compound they can keep editing.
 * readTag chooses once, at class load, between a direct accessor and the reflective field
 * FIELD_CUSTOM_DATA_TAG. Edits follow copyForEdit or readForEdit, then changes, then applyEdit
 * restores the draft's patch onto the original. Compound conversions use the server's item codec
 * and need a running MinecraftServer.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.ICraftItemStack;
import beer.devs.fastnbt.nms.nbt.NBT;
import beer.devs.fastnbt.nms.nbt.NCompound;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * The type arguments bind the interface to the server's list, compound and CraftItemStack types,
 * so list and compound values cross the interface as server NBT objects.
 */
public class CraftItemStack_v1_21_8 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {

    /**
     * Looked up once with forced access, so the reflective branch of getHandle can read the field
     * whether or not it is public.
     */
    public final static java.lang.reflect.Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Passed to CustomDataField.resolve with the CustomData class and the compound type;
     * internalTag reads CustomData's compound through it on every call.
     */
    private static final java.lang.reflect.Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(net.minecraft.world.item.component.CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_8.class);
    private static final boolean HAS_GET_UNSAFE;
    /**
     * Computed once from the resolved field so getHandle can skip reflection when the field can be
     * read directly.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = java.lang.reflect.Modifier.isPublic(FIELD_HANDLE.getModifiers());

    // Servers exposing CustomData#getUnsafe can read the tag directly; otherwise the backing field is read reflectively.
    static {
        boolean hasGetUnsafe;
        try {
            // Only the method's presence matters; getMethod throws NoSuchMethodException when it
            // is absent, which selects the reflective path in readTag.
            net.minecraft.world.item.component.CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        // Assigned through a local because a static final field must be assigned exactly once, and
        // the try and catch branches would otherwise each assign it.
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    // Returns the backing tag of the custom data without copying it.
    private static NBTTagCompound readTag(net.minecraft.world.item.component.CustomData data) {
        // The flag is fixed at class load, so every call on a given server takes the same branch;
        // internalTag covers servers without the accessor.
        return HAS_GET_UNSAFE ? data.e() : internalTag(data);
    }

    /**
     * Reads the compound straight from the CustomData field, bypassing any accessor; mutableTag
     * relies on this to reach the instance stored in the component it has just installed.
     */
    private static NBTTagCompound internalTag(net.minecraft.world.item.component.CustomData data) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * Write path shared by the typed setters, putTag, remove and the item merge; the consumer is
     * handed to CustomData.a together with the DataComponents.b key and the stack, and the null
     * check turns an empty stack's missing handle into a clear error.
     */
    private static void updateTag(net.minecraft.world.item.ItemStack itemStack, Consumer<NBTTagCompound> update) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        net.minecraft.world.item.component.CustomData.a(DataComponents.b, itemStack, update);
    }

    // Returns the item's own custom data tag, creating an empty one first if the item has none,
    // or a copy if it may share its component with a copied stack.
    private static NBTTagCompound mutableTag(net.minecraft.world.item.ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        net.minecraft.world.item.component.CustomData data = itemStack.a(DataComponents.b);
        // CustomDataField decides whether the stack's current component may be edited in place; if
        // so its tag is returned directly, otherwise a fresh component is built and installed
        // first.
        if (!CustomDataField.owns(itemStack, data)) {
            // Builds a new CustomData from an empty compound when the stack has none, otherwise
            // from the current tag, and stores it on the stack.
            itemStack.b(DataComponents.b, net.minecraft.world.item.component.CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            // Read back from the stack so the instance registered as owned is the one the stack
            // actually holds.
            data = itemStack.a(DataComponents.b);
            CustomDataField.own(itemStack, data);
        }
        // internalTag rather than readTag, so callers get the compound held by the stack's own
        // component and their edits stay on that component.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static net.minecraft.world.item.component.CustomData customData(net.minecraft.world.item.ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * Uses the field directly when it is public and reflection otherwise; a reflective failure
     * prints the error and returns null, which editTag, hasNBT and isEmpty treat like an empty
     * stack.
     */
    public static net.minecraft.world.item.ItemStack getHandle(CraftItemStack craftItemStack) {
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        } else {
            try {
                return (net.minecraft.world.item.ItemStack) FIELD_HANDLE.get(craftItemStack);
            } catch (IllegalAccessException e) {
                new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
                return null;
            }
        }
    }

    /**
     * Unchecked cast: a plain Bukkit ItemStack throws ClassCastException here, so callers must
     * already hold a CraftItemStack.
     */
    public static CraftItemStack castToCraftItemStack(ItemStack itemStack) {
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack readForEdit(ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack) return (CraftItemStack) itemStack;
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(ItemStack itemStack) {
        // Unlike readForEdit, a plain Bukkit stack goes through copyForEdit, so its CustomData is
        // rebuilt and registered with CustomDataField.
        if (itemStack instanceof CraftItemStack) return (CraftItemStack) itemStack;
        return this.copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(ItemStack itemStack) {
        // The server copy's CustomData, if present, is replaced with one built from its tag and
        // registered through CustomDataField.own, the same step mutableTag performs before handing
        // out a tag.
        net.minecraft.world.item.ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        net.minecraft.world.item.component.CustomData data = copy.a(DataComponents.b);
        if (data != null) {
            copy.b(DataComponents.b, net.minecraft.world.item.component.CustomData.a(readTag(data)));
            // customData reads the component back from the copy so the registered instance is the
            // one stored on it.
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public void applyEdit(ItemStack original, ItemStack draft) {
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        getHandle((CraftItemStack) original).restorePatch(getHandle((CraftItemStack) draft).d());
    }

    @Override
    public Object editTag(ItemStack craftItem, boolean create) {
        net.minecraft.world.item.ItemStack handle = getHandle((CraftItemStack) craftItem);
        if (handle != null) {
            net.minecraft.world.item.component.CustomData data = handle.a(DataComponents.b);
            return create ? mutableTag(handle) : (data == null ? null : readTag(data));
        } else if (create) {
            throw new IllegalStateException("Cannot create custom data for an empty item.");
        } else {
            return null;
        }
    }

    @Override
    public void modifyCustomData(ItemStack itemStack, Consumer<NCompound> modifier) {
        boolean craft = itemStack instanceof CraftItemStack;
        net.minecraft.world.item.ItemStack handle = craft
                ? getHandle((CraftItemStack) itemStack)
                : CraftItemStack.asNMSCopy(itemStack);
        net.minecraft.world.item.component.CustomData data = handle.a(net.minecraft.core.component.DataComponents.b);
        // data.d() supplies the working compound; with no component the modifier starts from a new
        // empty one.
        net.minecraft.nbt.NBTTagCompound working = data == null ? new net.minecraft.nbt.NBTTagCompound() : data.d();
        modifier.accept(new NCompound(working));
        // Depending on working.j() after the modifier runs, the component is removed with handle.e
        // or replaced by a new CustomData wrapping the working compound.
        if (working.j()) {
            handle.e(net.minecraft.core.component.DataComponents.b);
        } else {
            handle.b(net.minecraft.core.component.DataComponents.b,
                    net.minecraft.world.item.component.CustomData.a(working));
        }
        if (!craft) {
            // The server stack here came from asNMSCopy, so the result is carried back to the
            // plain Bukkit stack through its item meta.
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(ItemStack itemStack) {
        // A plain Bukkit stack answers with hasItemMeta, and null gives false; only
        // CraftItemStacks are checked for the DataComponents.b component.
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) return itemStack != null && itemStack.hasItemMeta();

        net.minecraft.world.item.ItemStack nmsStack = getHandle(castToCraftItemStack(itemStack));

        // A null handle comes from an empty stack's mirror or a failed reflective read in getHandle.
        if (nmsStack == null) return false;

        return nmsStack.c(net.minecraft.core.component.DataComponents.b);
    }

    /**
     * Compares the stack's value for the type with the value from itemStack.c() using equals;
     * equals is called on the stack's value, and simpleMergeComponent calls this only after its
     * c(type) check.
     */
    private <T> boolean isDefaultComponentValue(net.minecraft.world.item.ItemStack itemStack, net.minecraft.core.component.DataComponentType<T> type) {
        return itemStack.a(type).equals(itemStack.c().a(type));
    }

    <T> void simpleMergeComponent(net.minecraft.world.item.ItemStack target, net.minecraft.world.item.ItemStack source, DataComponentType<T> type) {
        // Copies the source's value onto the target only when source.c(type) holds and the value
        // differs from the one isDefaultComponentValue compares with, so matching values leave the
        // target untouched.
        if (source.c(type) && !isDefaultComponentValue(source, type)) {
            target.b(type, source.a(type));
        }
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CraftItemStack other = castToCraftItemStack(otherItem);
        net.minecraft.world.item.ItemStack target = getHandle(craftItemStack);
        net.minecraft.world.item.ItemStack source = getHandle(other);

        if (source.c(DataComponents.b)) {
            // The source tag comes from readTag and is passed to tag.a inside the updateTag
            // consumer, the same call the compound-level merge uses.
            updateTag(target, tag -> tag.a(readTag(source.a(DataComponents.b))));
        }

        for (DataComponentType<?> type : source.a().b()) {
            // Skipped because the tag was merged above; simpleMergeComponent would store the
            // source's whole component over the merged one.
            if (type == DataComponents.b) continue;
            simpleMergeComponent(target, source, type);
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, byte value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, short value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, int value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, long value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, java.util.UUID value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        // UUIDs are written through NBTUtilsModern_v1_21_8.putUUID, and getUUID reads them through
        // the same helper class, so both sides use one encoding.
        updateTag(handle, tag -> beer.devs.fastnbt.nms.nbt.impl.NBTUtilsModern_v1_21_8.putUUID(tag, key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, float value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, double value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, java.lang.String value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, byte[] value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, int[] value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, List<Integer> value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        // The list is unboxed into an int[] and stored with the int array overload, so getIntArray
        // reads it back; a null element throws NullPointerException during unboxing.
        updateTag(handle, tag -> tag.a(key, value.stream().mapToInt(Integer::intValue).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, long[] value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, java.lang.String key, List<Long> value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        // Same as setIntegerList with longs: the entry is stored as a long array and read back
        // with getLongArray.
        updateTag(handle, tag -> tag.a(key, value.stream().mapToLong(Long::longValue).toArray()));
    }

    @Override
    public void setBoolean(ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return false;
        return readTag(data).b(key);
    }

    @Override
    public boolean hasUUID(ItemStack itemStack, String key) {
        // Counts a key as present only when getUUID returns a non-null value for it.
        return this.getUUID(itemStack, key) != null;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public UUID getUUID(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return beer.devs.fastnbt.nms.nbt.impl.NBTUtilsModern_v1_21_8.getUUID(readTag(data), key);
    }

    @Override
    public byte getByte(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return 0;
        return readTag(data).c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return 0;
        return readTag(data).d(key).orElse((short) 0);
    }

    @Override
    public int getInt(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return 0;
        return readTag(data).e(key).orElse(0);
    }

    @Override
    public long getLong(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return 0;
        return readTag(data).f(key).orElse(0L);
    }

    @Override
    public float getFloat(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return 0;
        return readTag(data).g(key).orElse(0f);
    }

    @Override
    public double getDouble(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return 0;
        return readTag(data).h(key).orElse(0d);
    }

    @Override
    public String getString(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return readTag(data).i(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return readTag(data).j(key).orElse(null);
    }

    @Override
    public int[] getIntArray(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return readTag(data).k(key).orElse(null);
    }

    @Override
    public long[] getLongArray(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return readTag(data).l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return mutableTag(getHandle(craftItemStack)).m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(ItemStack itemStack, String key) {
        // No CustomData check: mutableTag creates the component when absent, and an empty stack
        // throws IllegalStateException.
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return null;
        return (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Like getOrAddCompound, this creates the component if needed before
        // NBT.compound.getOrAddList runs.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public void putTag(ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        updateTag(getHandle(craftItemStack), tag -> NBT.compound.putTag(tag, key, value));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, java.lang.String key) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return false;
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        return data != null ? readTag(data).e() : null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);

        if (handle == null || handle.a().e()) return true;

        net.minecraft.world.item.component.CustomData data = handle.a(net.minecraft.core.component.DataComponents.b);
        return data == null || data.c();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, java.lang.String key) {
        CraftItemStack craftItemStack = (CraftItemStack) itemStack;
        net.minecraft.world.item.ItemStack handle = getHandle(craftItemStack);
        net.minecraft.world.item.component.CustomData data = customData(handle);
        if (data == null) return;
        updateTag(getHandle(craftItemStack), tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public net.minecraft.world.item.ItemStack asNmsCopy(ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public ItemStack compoundToItemStack(net.minecraft.nbt.NBTTagCompound compound) {
        // MinecraftServer.getServer() needs a running server. The result is null when parse
        // yields no item at all.
        Optional<net.minecraft.world.item.ItemStack> parsed = parse(MinecraftServer.getServer().ba(), compound);
        // parse keeps a partial result, so a compound with some invalid parts can still yield an
        // item; only a total failure maps to null.
        return parsed.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public net.minecraft.nbt.NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        net.minecraft.world.item.ItemStack nmsCopy = this.asNmsCopy(itemStack);
        return (net.minecraft.nbt.NBTTagCompound) save(nmsCopy, MinecraftServer.getServer().ba());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // A syntax error gives null, as does a compound that is not a valid item.
            return this.compoundToItemStack(net.minecraft.nbt.MojangsonParser.a(snbt));
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        return bukkitItem instanceof CraftItemStack;
    }

    @Override
    public String toString(ItemStack itemStack) {
        return NBT.compound.toString(itemStackToCompound(itemStack));
    }

    /**
     * Decodes with the ItemStack.b codec using ops from provider.a(DynamicOpsNBT.a); each error is
     * logged, and resultOrPartial returns the full or partial result, or empty when there is
     * neither.
     */
    public static Optional<net.minecraft.world.item.ItemStack> parse(net.minecraft.core.HolderLookup.a provider, net.minecraft.nbt.NBTTagCompound tag) {
        return net.minecraft.world.item.ItemStack.b.parse(provider.a(DynamicOpsNBT.a), tag)
                .resultOrPartial(error -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    /**
     * Stacks for which f() holds are rejected before encoding, and getOrThrow raises when the
     * codec fails, so callers get either a full tag or an exception.
     */
    public net.minecraft.nbt.NBTBase save(net.minecraft.world.item.ItemStack itemStack, net.minecraft.core.HolderLookup.a levelRegistryAccess) {
        if (itemStack.f()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        return net.minecraft.world.item.ItemStack.b.encodeStart(levelRegistryAccess.a(DynamicOpsNBT.a), itemStack).getOrThrow();
    }
}
