/*
 * Gives the interface's NBT operations a concrete form for CraftBukkit item stacks. Most calls
 * reach the server-side ItemStack behind a CraftItemStack through its handle field, then work on
 * the CustomData value stored under DataComponents.b. Scalar and array reads go through readTag
 * and set nothing on the stack. Most writes go through updateTag or mutableTag, and mutableTag may
 * install a new CustomData first. The reflective fields and the getUnsafe probe are static and
 * fixed once at class initialization. Separate helpers turn stacks into compounds and back,
 * including from SNBT text, using an argument taken from MinecraftServer.getServer().
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.ICraftItemStack;
import beer.devs.fastnbt.nms.nbt.NBT;
import beer.devs.fastnbt.nms.nbt.NCompound;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * The type parameters bind the interface's list, compound and stack types to NBTTagList,
 * NBTTagCompound and CraftItemStack, which is why getList and getCompound can cast the helpers'
 * results.
 */
public class CraftItemStack_v1_21_1 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {
    /**
     * Looked up with forceAccess set, so the reflective read in getHandle can succeed when the
     * field is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * This is the field that internalTag reads an NBTTagCompound from on a CustomData;
     * CustomDataField resolves it from the two types and this class.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(
        CustomData.class,
        NBTTagCompound.class,
        CraftItemStack_v1_21_1.class);
    /**
     * Decides whether readTag calls d() or reads the resolved field.
     */
    private static final boolean HAS_GET_UNSAFE;

    static {
        // getMethod finds only public methods, inherited ones included, so a non-public getUnsafe
        // leaves the flag false.
        boolean hasGetUnsafe;
        try {
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        // Assigned once from the local, since a static final may not be assigned in both the try
        // and the catch.
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    /**
     * Used by the scalar and array getters, hasKey, hasUUID, getKeys, getBoolean, editTag without
     * create, copyForEdit and merge's source stack; unlike mutableTag, it sets no component on the
     * stack.
     */
    private static NBTTagCompound readTag(CustomData data) {
        return HAS_GET_UNSAFE ? data.d() : internalTag(data);
    }

    /**
     * Reads the resolved field reflectively whatever the probe found, and mutableTag always takes
     * this path. IllegalAccessException is rethrown unchecked so callers need not declare it.
     */
    private static NBTTagCompound internalTag(CustomData data) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> update) {
        // A null handle, from a failed reflective read or an empty stack's mirror, is refused here
        // with this message; every setter, putTag, remove and merge's custom-data step rely on
        // this check.
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, itemStack, update);
    }

    /**
     * When the item has no custom data of its own (none, or a component it may share with a copied
     * stack), a component built from a copy of its compound, or a new empty one, is installed
     * and then read back from the item. The returned tag therefore comes from the component the
     * item actually holds.
     */
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.a(DataComponents.b);
        // owns receives the value as read, which is null when the stack has none; a false result
        // leads to the rebuild.
        if (!CustomDataField.owns(itemStack, data)) {
            itemStack.b(DataComponents.b, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            data = itemStack.a(DataComponents.b);
            // own receives the component read back after the set, and copyForEdit makes the same
            // call on the copies it builds.
            CustomDataField.own(itemStack, data);
        }
        // Callers include editTag with create, getCompound, getOrAddCompound, getList and
        // getOrAddList, which pass the result on to compound helpers.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    // The handle field is read directly when public, otherwise through reflection
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());
    /**
     * Returns null when the reflective read fails, after printing the trace, and for an empty
     * stack's mirror. editTag, hasNBT and the getters check for that; the setters refuse it.
     */
    public static ItemStack getHandle(CraftItemStack craftItemStack) {
        // The flag is fixed at class load; both branches read the same field.
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        } else {
            try {
                return (ItemStack) FIELD_HANDLE.get(craftItemStack);
            } catch (IllegalAccessException e) {
                // The trace is printed and null is returned instead of an exception, so the
                // failure only shows up later at a caller's null check.
                new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
                return null;
            }
        }
    }
    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        // A plain cast: a Bukkit stack that is not a CraftItemStack throws ClassCastException, and
        // null passes through as null. The setters, getters, both stack merges and isEmpty all
        // start with it, so they accept only CraftItemStack instances.
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        // A new empty compound with no link to any stack.
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // A CraftItemStack is returned as is, so edits reach the caller's own stack; any other
        // stack is copied to a server stack and wrapped, so edits land on that copy only.
        if (itemStack instanceof CraftItemStack) return (CraftItemStack) itemStack;
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        // The same split as readForEdit, except that a non-Craft stack goes through copyForEdit
        // and so gets its CustomData rebuilt.
        if (itemStack instanceof CraftItemStack) return (CraftItemStack) itemStack;
        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // Always starts from asNMSCopy, even for a CraftItemStack.
        ItemStack result = CraftItemStack.asNMSCopy(itemStack);
        CustomData data = result.a(DataComponents.b);
        if (data != null) {
            // When the copy has CustomData, it is replaced with one built from its compound and
            // then passed to own, the same pairing mutableTag uses after it installs one; a copy
            // without CustomData stays without it.
            result.b(DataComponents.b, CustomData.a(readTag(data)));
            CustomDataField.own(result, customData(result));
        }
        return CraftItemStack.asCraftMirror(result);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        // Only a CraftItemStack original is handled here; any other original goes to the
        // interface's default.
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        // The draft is cast without a check, so it must be a CraftItemStack; the d() result of its
        // handle is passed to restorePatch on the original's handle.
        getHandle((CraftItemStack) original).restorePatch(getHandle((CraftItemStack) draft).d());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        ItemStack handle = getHandle(castToCraftItemStack(craftItem));
        // A null handle cannot be written, so create fails, while a plain read gets null.
        if (handle == null) {
            if (create) throw new IllegalStateException("Cannot create custom data for an empty item.");
            return null;
        }
        CustomData data = handle.a(DataComponents.b);
        // For a stack with no CustomData, create false returns null and leaves the stack
        // untouched, while create true installs a component built from an empty compound and
        // returns its tag.
        return create ? mutableTag(handle) : (data == null ? null : readTag(data));
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        boolean craft = itemStack instanceof CraftItemStack;
        // A CraftItemStack is edited in place through its handle; any other stack is edited on a
        // server copy.
        ItemStack handle = craft ? getHandle((CraftItemStack) itemStack) : CraftItemStack.asNMSCopy(itemStack);
        CustomData data = handle.a(DataComponents.b);
        // A stack without CustomData starts from a new empty compound, so the modifier always
        // receives a non-null tag.
        NBTTagCompound tag = data == null ? new NBTTagCompound() : data.c();
        modifier.accept(new NCompound(tag));
        if (tag.g()) {
            handle.c(DataComponents.b);
        } else {
            handle.b(DataComponents.b, CustomData.a(tag));
        }
        // A plain Bukkit stack receives only the item meta of a mirror over the edited copy, not
        // the copy itself.
        if (!craft) {
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        // A non-Craft stack counts as having NBT when it has any item meta; null gives false.
        if (!NBT.isInstanceOfCraftItemStack(itemStack))
            return itemStack != null && itemStack.hasItemMeta();
        ItemStack nmsItem = getHandle(castToCraftItemStack(itemStack));

        // A handle lost to a failed read or an empty mirror gives false.
        if (nmsItem == null)
            return false;
        return nmsItem.b(DataComponents.b);
    }

    private <T> boolean isDefaultComponentValue(ItemStack nmsStack, DataComponentType<T> component) {
        // simpleMergeComponent calls this only after other.b(component) is true; the stack's value
        // is compared with the one that nmsStack.c() gives for the same component.
        return nmsStack.a(component).equals(nmsStack.c().a(component));
    }

    /**
     * Simple merge operation for a NMS item stack. Copies the component from `other` into `handle`
     * when `other` holds a non-default value for it.
     */
    <T> void simpleMergeComponent(ItemStack handle, ItemStack other, DataComponentType<T> component) {
        if (other.b(component) && !isDefaultComponentValue(other, component)) {
            handle.b(component, other.a(component));
        }
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        // Both stacks must be CraftItemStack instances, and the target needs a handle for
        // updateTag to accept it.
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CraftItemStack otherCraftItem = castToCraftItemStack(otherItem);

        ItemStack handle = getHandle(craftItemStack);
        ItemStack otherHandle = getHandle(otherCraftItem);

        if (otherHandle.b(DataComponents.b)) {
            // The source compound is read with readTag and handed to compound.a inside updateTag,
            // rather than the whole component being copied over.
            updateTag(handle, compound -> compound.a(readTag(otherHandle.a(DataComponents.b))));
        }

        // Custom data is merged above; every other component of the other item is copied over
        // when it differs from the item's default.
        for (DataComponentType<?> component : otherHandle.a().b()) {
            if (component == DataComponents.b) continue;

            simpleMergeComponent(handle, otherHandle, component);
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // The list setters call b and c on the compound, not the a overloads that the scalar and
        // array setters use.
        updateTag(handle, compound -> compound.b(key, value));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.c(key, value));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, compound -> compound.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return false;
        }
        return readTag(data).e(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // Reads the component straight from the handle rather than through customData.
        CustomData data = handle.a(DataComponents.b);
        if (data == null) {
            return false;
        }
        return readTag(data).b(key);
    }

    @Override
    @Nullable
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return null;
        }
        return readTag(data).a(key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return 0;
        }
        return readTag(data).f(key);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return 0;
        }
        return readTag(data).g(key);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return 0;
        }
        return readTag(data).h(key);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return 0;
        }
        return readTag(data).i(key);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return 0;
        }
        return readTag(data).j(key);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return 0;
        }
        return readTag(data).k(key);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return null;
        }
        return readTag(data).l(key);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return null;
        }
        return readTag(data).m(key);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return null;
        }
        return readTag(data).n(key);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return null;
        }
        return readTag(data).o(key);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        // The null check runs first, so mutableTag below never installs a component on an item
        // that has none for this read.
        if (data == null) {
            return null;
        }
        // Once CustomData exists, the read still goes through mutableTag, which may rebuild the
        // component before p(key) runs.
        return mutableTag(getHandle(craftItemStack)).p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // No null check comes first, so a stack without CustomData gains one built from an empty
        // compound before the lookup.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int type) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        // As in getCompound, a stack without CustomData returns null and stays unchanged.
        if (data == null) {
            return null;
        }
        return (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, type);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int type) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Like getOrAddCompound, this may install CustomData on a stack that has none.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, type);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object tag) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The tag is written through updateTag, so an empty mirror is refused just as it is for
        // any setter.
        updateTag(getHandle(craftItemStack), compound -> NBT.compound.putTag(compound, key, tag));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return false;
        }
        // Boolean decoding is left to NBT.compound.getBoolean, applied to the tag from readTag.
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data != null) {
            return readTag(data).e();
        }
        // A stack without CustomData gives null rather than an empty set.
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsStack = getHandle(craftItemStack);
        // A null handle counts as empty, as does a stack for which nmsStack.a().e() is true; past
        // that, a stack with no CustomData also gives true, and otherwise data.b() decides.
        if (nmsStack == null || nmsStack.a().e()) return true;
        CustomData data = nmsStack.a(DataComponents.b);
        if (data == null) {
            return true;
        }
        return data.b();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        // A stack without CustomData returns early, so removing a key never creates a component.
        if (data == null) {
            return;
        }
        updateTag(getHandle(craftItemStack), compound -> compound.r(key));
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // Works on bare compounds only, with no stack involved; otherHandle is passed to handle.a.
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // asCraftMirror wraps the existing handle without copying, so the result and the input
        // share one server stack.
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        // Unlike asCraftMirror above, this gives a separate copy.
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // Needs a running server, since MinecraftServer.getServer() supplies the argument. An
        // empty Optional gives null.
        Optional<ItemStack> nmsStackOptional = ItemStack.a(MinecraftServer.getServer().bc(), compound);
        return nmsStackOptional.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        // A copy is serialized, so the input stack is not touched; like compoundToItemStack, this
        // needs a running server.
        ItemStack nmsCopy = asNmsCopy(itemStack);
        return (NBTTagCompound) nmsCopy.a(MinecraftServer.getServer().bc());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        // A CommandSyntaxException becomes null, as does a compound that is not a valid item.
        try {
            return compoundToItemStack(MojangsonParser.a(snbt));
        } catch (CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        return bukkitItem instanceof CraftItemStack;
    }

    @Override
    public String toString(org.bukkit.inventory.ItemStack is) {
        // Goes through itemStackToCompound, so it also needs a running server.
        return NBT.compound.toString(itemStackToCompound(is));
    }
}
