/*
 * Reads and writes the custom-data tag of server item stacks that sit behind CraftBukkit item
 * stacks, and converts whole stacks to and from NBT compounds. Each public method unwraps the
 * Bukkit stack with getHandle and reaches the tag through a small set of helpers. Reads go through
 * readTag, single writes through updateTag, and callers that need a tag they can keep editing go
 * through mutableTag. The static reflective handles and the getUnsafe probe are set up once at
 * class load and shared by every call. Edit sessions call readForEdit or copyForEdit first, change
 * the draft, and then call applyEdit.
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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * The type parameters bind the interface to the server's list tag, compound tag and CraftBukkit
 * stack types, so the tag values returned here are server NBT objects.
 */
public class CraftItemStack_v26_1_1 implements ICraftItemStack<ListTag, CompoundTag, CraftItemStack> {

    /**
     * Looked up with forced access. getHandle reads it reflectively only when the field is not
     * public; otherwise it reads the field directly.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Used by internalTag. readTag falls back to it, and mutableTag always uses it, so mutableTag
     * returns the tag object held inside the component itself.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(CustomData.class, CompoundTag.class, CraftItemStack_v26_1_1.class);
    private static final boolean HAS_GET_UNSAFE;
    /**
     * Computed once from FIELD_HANDLE, which must already be initialised because static
     * initialisers run in textual order.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    // Use CustomData#getUnsafe when available, otherwise read the backing tag via reflection.
    static {
        // A local is needed because a static final cannot be assigned both in the try and in the
        // catch; the single assignment after the block satisfies definite assignment.
        boolean hasGetUnsafe;
        try {
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    private static CompoundTag readTag(CustomData data) {
        // Callers only read the returned tag. Writes go through updateTag or mutableTag so that a
        // component that may be shared is not changed in place.
        return HAS_GET_UNSAFE ? data.getUnsafe() : internalTag(data);
    }

    private static CompoundTag internalTag(CustomData data) {
        try {
            // An IllegalAccessException is wrapped unchecked, so a failed reflective read aborts
            // the calling getter instead of returning a default.
            return (CompoundTag) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    private static void updateTag(ItemStack itemStack, Consumer<CompoundTag> update) {
        // A null handle, from an empty stack's mirror or a failed reflective read, is refused here
        // with one message for every setter, merge, putTag and remove.
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        // The consumer receives the stack's custom-data tag through the library's
        // CustomData.update, which also stores the result back as the component.
        CustomData.update(DataComponents.CUSTOM_DATA, itemStack, update);
    }

    private static CompoundTag mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.get(DataComponents.CUSTOM_DATA);
        // An absent component is first replaced by an empty one, and one that may be shared with a
        // copied stack by a copy, so callers always receive a tag that is the item's own.
        if (!CustomDataField.owns(itemStack, data)) {
            itemStack.set(DataComponents.CUSTOM_DATA, CustomData.of(data == null ? new CompoundTag() : readTag(data)));
            // The stack is read again so that the instance it now actually holds is the one
            // registered as owned.
            data = itemStack.get(DataComponents.CUSTOM_DATA);
            CustomDataField.own(itemStack, data);
        }
        // Reflection is used here even when getUnsafe exists, so the returned object is the
        // component's backing field.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.get(DataComponents.CUSTOM_DATA);
    }
    /**
     * Returns null if reflective access fails, after printing the stack trace, and for an empty
     * stack's mirror. editTag, hasNBT and the getters check for that null; the setters refuse it.
     */
    public static ItemStack getHandle(CraftItemStack craftItemStack) {
        // A public field is read directly, which avoids the reflective call and its exception
        // path.
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        }
        try {
            return (ItemStack) FIELD_HANDLE.get(craftItemStack);
        } catch (IllegalAccessException e) {
            // The failure is printed, not thrown, so callers get a null handle and decide for
            // themselves, as the comment above describes.
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
            return null;
        }
    }

    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        // Any other Bukkit ItemStack implementation fails here with a ClassCastException, so the
        // methods that call this without a check require a CraftItemStack.
        return (CraftItemStack) itemStack;
    }

    @Override
    public CompoundTag newInstance() {
        return new CompoundTag();
    }

    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // A CraftItemStack is edited in place; for a plain Bukkit stack the mirror wraps a copy,
        // and edits never reach the original object.
        if (itemStack instanceof CraftItemStack craft) {
            return craft;
        }
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack craft) {
            return craft;
        }
        // Unlike readForEdit, a non-craft stack gets its custom data rebuilt as a fresh owned
        // component.
        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // Always works on a copy, so even a CraftItemStack argument is left untouched until
        // applyEdit.
        ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        CustomData data = copy.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            // A new CustomData built from the current tag replaces the one the copy may share with
            // the source, and it is registered as owned so that a later mutableTag skips
            // re-creating it.
            copy.set(DataComponents.CUSTOM_DATA, CustomData.of(readTag(data)));
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        if (!(original instanceof CraftItemStack originalCraft)) {
            // Plain Bukkit originals fall back to the interface's default handling.
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        // The original's component patch is replaced by the draft's, so every component change
        // made on the draft, not only custom data, is carried over.
        getHandle(originalCraft).restorePatch(getHandle(castToCraftItemStack(draft)).getComponentsPatch());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        ItemStack handle = getHandle(castToCraftItemStack(craftItem));
        if (handle == null) {
            // Reading an empty stack yields null, but asking to create a tag on one throws.
            if (create) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }

        CustomData data = handle.get(DataComponents.CUSTOM_DATA);
        // Example: create=false on a stack without custom data gives null, with no component
        // added; create=true gives the item's own tag, adding an empty component first if none
        // exists.
        return create ? mutableTag(handle) : data == null ? null : readTag(data);
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        boolean craft = itemStack instanceof CraftItemStack;
        // A plain Bukkit stack is converted to a server copy. Its result is written back through
        // item meta at the end.
        ItemStack handle = craft ? getHandle(castToCraftItemStack(itemStack)) : CraftItemStack.asNMSCopy(itemStack);
        CustomData data = handle.get(DataComponents.CUSTOM_DATA);
        // The modifier works on a copy of the tag, and the component is then replaced as a whole.
        CompoundTag working = data == null ? new CompoundTag() : data.copyTag();
        modifier.accept(new NCompound(working));
        // An emptied tag removes the component instead of storing an empty one. Example: removing
        // the only key leaves the stack with no custom data, and hasNBT then returns false for a
        // craft stack.
        if (working.isEmpty()) {
            handle.remove(DataComponents.CUSTOM_DATA);
        } else {
            handle.set(DataComponents.CUSTOM_DATA, CustomData.of(working));
        }
        if (!craft) {
            // The edited copy's meta is pushed back because asNMSCopy detached the handle from the
            // caller's stack.
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) {
            // For non-craft stacks the presence of any item meta stands in for custom data, so the
            // answer is coarser than for craft stacks.
            return itemStack != null && itemStack.hasItemMeta();
        }
        ItemStack handle = getHandle(castToCraftItemStack(itemStack));
        if (handle == null) {
            return false;
        }
        // Presence alone counts: a component holding an empty tag still returns true here, while
        // isEmpty reports true for it.
        return handle.has(DataComponents.CUSTOM_DATA);
    }

    private <T> boolean isDefaultComponentValue(ItemStack itemStack, DataComponentType<T> type) {
        // Compares the stack's value with the value its item type carries by default.
        return itemStack.get(type).equals(itemStack.getPrototype().get(type));
    }

    <T> void simpleMergeComponent(ItemStack handle, ItemStack otherHandle, DataComponentType<T> type) {
        // Copying only non-default values keeps the target's own value wherever the source just
        // has its item's default.
        if (otherHandle.has(type) && !isDefaultComponentValue(otherHandle, type)) {
            handle.set(type, otherHandle.get(type));
        }
    }
    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CraftItemStack other = castToCraftItemStack(otherItem);

        ItemStack handle = getHandle(craftItemStack);
        ItemStack otherHandle = getHandle(other);

        // Custom data is merged key by key into the target's tag with CompoundTag.merge, rather
        // than replacing the whole component.
        if (otherHandle.has(DataComponents.CUSTOM_DATA)) {
            updateTag(handle, tag -> tag.merge(readTag(otherHandle.get(DataComponents.CUSTOM_DATA))));
        }
        for (DataComponentType<?> type : otherHandle.getComponents().keySet()) {
            // Skipped because it was already merged above; the generic copy would overwrite the
            // target's tag.
            if (type == DataComponents.CUSTOM_DATA) {
                continue;
            }
            simpleMergeComponent(handle, otherHandle, type);
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // Every setter follows this pattern: unwrap the handle, then write one key through
        // updateTag, which throws for an empty stack.
        updateTag(handle, tag -> tag.putByte(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putShort(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putInt(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putLong(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // The UUID is stored by the shared helper, and getUUID and hasUUID read it back with the
        // matching helper.
        updateTag(handle, tag -> NBTUtilsModern_v26_1_1.putUUID(tag, key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putFloat(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putDouble(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putString(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putByteArray(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putIntArray(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // Lists are stored as an int array tag. Example: [1, 2, 3] becomes the array {1, 2, 3}; a
        // null element throws when it is unboxed.
        updateTag(handle, tag -> tag.putIntArray(key, value.stream().mapToInt(i -> i).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putLongArray(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // Stored as a long array tag, so getLongArray reads it back.
        updateTag(handle, tag -> tag.putLongArray(key, value.stream().mapToLong(val -> val).toArray()));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.putBoolean(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // A missing component answers false without creating one.
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return false;
        }
        return readTag(data).contains(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        // Defined through getUUID, so a key that exists but does not hold a UUID counts as absent.
        return getUUID(itemStack, key) != null;
    }

    @Override
    @Nullable
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        return NBTUtilsModern_v26_1_1.getUUID(readTag(data), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return 0;
        }
        // The numeric getters return 0 both when the stack has no custom data and when the key is
        // absent, so zero cannot be told apart from missing.
        return readTag(data).getByte(key).orElse((byte) 0);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return 0;
        }
        return readTag(data).getShort(key).orElse((short) 0);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return 0;
        }
        return readTag(data).getInt(key).orElse(0);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return 0;
        }
        return readTag(data).getLong(key).orElse(0L);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return 0;
        }
        return readTag(data).getFloat(key).orElse(0F);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return 0;
        }
        return readTag(data).getDouble(key).orElse(0D);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        // The object getters return null in the same two cases.
        return readTag(data).getString(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        return readTag(data).getByteArray(key).orElse(null);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        return readTag(data).getIntArray(key).orElse(null);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        return readTag(data).getLongArray(key).orElse(null);
    }

    @Override
    public CompoundTag getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        // The data check keeps a read from creating a component. When data exists, the tag comes
        // from mutableTag, so the returned compound belongs to the item and edits to it change the
        // item directly.
        return mutableTag(getHandle(craftItemStack)).getCompound(key).orElse(null);
    }

    @Override
    public CompoundTag getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Unlike getCompound, this creates the custom-data component when the stack has none.
        return (CompoundTag) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public ListTag getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) {
            return null;
        }
        // Goes through mutableTag like getCompound, so the list is part of the item's own tag.
        return (ListTag) NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public ListTag getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Creates the component if needed, so this throws for an empty stack's mirror.
        return (ListTag) NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The value is handed to the shared compound helper, which decides how it is stored under
        // the key.
        updateTag(getHandle(craftItemStack), tag -> NBT.compound.putTag(tag, key, value));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) {
            return false;
        }
        // Boolean reading is delegated to the shared compound helper, while setBoolean uses the
        // tag's own putBoolean.
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data != null) {
            // Returns the key set straight from the component's tag.
            return readTag(data).keySet();
        }
        // No custom data gives null, not an empty set, so callers must check for null.
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // An empty stack, a stack with no components and a stack with no custom data all count as
        // empty, and so does a custom-data component whose tag is empty.
        if (handle == null || handle.getComponents().isEmpty()) {
            return true;
        }
        CustomData data = handle.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return true;
        }
        return data.isEmpty();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        // Returning early when there is no custom data keeps remove from creating an empty
        // component.
        if (data == null) {
            return;
        }
        updateTag(getHandle(craftItemStack), tag -> tag.remove(key));
    }

    @Override
    public void merge(CompoundTag handle, CompoundTag otherHandle) {
        // Merges two bare tags directly, without any item stack involved.
        handle.merge(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The new mirror wraps the same server stack, so changes through either object are seen by
        // both.
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        // Returns a detached server copy, so changes to it do not reach the Bukkit stack.
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(CompoundTag compound) {
        // Needs a running server for the registry access. The result is null when parsing yields
        // no result at all, while partial results are logged and used.
        Optional<ItemStack> parsed = parse(MinecraftServer.getServer().registryAccess(), compound);
        // The parsed stack is copied into a plain Bukkit stack, not a mirror.
        return parsed.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public CompoundTag itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        ItemStack nmsCopy = asNmsCopy(itemStack);
        // Throws for an empty stack, since save refuses to encode one.
        return (CompoundTag) save(nmsCopy, MinecraftServer.getServer().registryAccess());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        // A syntax error gives null, as does a well-formed compound that is not a valid item.
        try {
            // Parses the whole string as one compound before decoding it as an item.
            return compoundToItemStack(TagParser.parseCompoundFully(snbt));
        } catch (CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        return bukkitItem instanceof CraftItemStack;
    }

    @Override
    public String toString(org.bukkit.inventory.ItemStack itemStack) {
        // Renders the encoded item, not just its custom data, so it throws for an empty stack as
        // save does.
        return NBT.compound.toString(itemStackToCompound(itemStack));
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider lookupProvider, CompoundTag tag) {
        // Decodes with registry-aware NBT operations. Errors are logged, and any partial result is
        // still returned.
        return ItemStack.CODEC.parse(lookupProvider.createSerializationContext(NbtOps.INSTANCE), tag)
                .resultOrPartial(error -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    public Tag save(ItemStack itemStack, HolderLookup.Provider levelRegistryAccess) {
        // Empty stacks are rejected before encoding, so no compound is produced for them.
        if (itemStack.isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        // getOrThrow turns an encoding error into an exception instead of returning a partial tag.
        return ItemStack.CODEC.encodeStart(levelRegistryAccess.createSerializationContext(NbtOps.INSTANCE), itemStack).getOrThrow();
    }
}
