/*
 * Adapts CraftBukkit item stacks to the ICraftItemStack contract by reading and writing the
 * custom-data component of the server ItemStack each one wraps. Server stacks come from the
 * CraftItemStack handle field, read directly or by reflection. Getters read the component's tag
 * through getUnsafe when CustomData has it, or through a reflected field, and return zero, false
 * or null when there is no component. Each setX goes through CustomData.update, which stores a new
 * component. The live-tag accessors go through mutableTag, which makes sure the stack holds a
 * CustomData recorded with CustomDataField before handing out its tag for in-place edits.
 * copyForEdit, readForEdit and applyEdit let callers edit a detached copy and write its component
 * patch back; the remaining methods convert whole items to and from NBT using the running server's
 * registries.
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
import net.minecraft.world.item.component.CustomData;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Binds the adapter's list, compound and craft-stack types to ListTag, CompoundTag and
 * CraftItemStack.
 */
public class CraftItemStack_v26_2 implements ICraftItemStack<
        ListTag,
        CompoundTag,
        CraftItemStack> {

    /**
     * Looked up with forced access, so the reflective read in getHandle works even when the field
     * is not public.
     */
    public final static Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * The field inside CustomData that holds its CompoundTag, located by CustomDataField;
     * internalTag reads it, and mutableTag always uses it to reach the tag of the instance it
     * recorded.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(
            CustomData.class,
            CompoundTag.class,
            CraftItemStack_v26_2.class
    );
    /**
     * True when CustomData has a public getUnsafe method; set once in the static block below and
     * used by readTag to skip reflection.
     */
    private static final boolean HAS_GET_UNSAFE;
    /**
     * Must stay below FIELD_HANDLE, because static initializers run in text order and FIELD_HANDLE
     * would still be null here otherwise.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    static {
        boolean hasGetUnsafe;
        try {
            // getMethod only finds public methods, so a non-public getUnsafe counts as absent and
            // readTag falls back to the field.
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    /**
     * No copy is made by this code; the getters only read the result.
     */
    private static CompoundTag readTag(CustomData data) {
        return HAS_GET_UNSAFE ? data.getUnsafe() : internalTag(data);
    }

    /**
     * An access failure becomes an unchecked IllegalStateException, unlike getHandle, which prints
     * the error and returns null.
     */
    private static CompoundTag internalTag(CustomData data) {
        try {
            return (CompoundTag) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * CustomData.update runs the consumer on a copy of the current tag and stores the result as a
     * new component, so a tag handed out earlier by mutableTag is no longer the attached one. A
     * null stack, as for an empty stack's mirror, is refused first.
     */
    private static void updateTag(net.minecraft.world.item.ItemStack itemStack, Consumer<CompoundTag> update) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.update(DataComponents.CUSTOM_DATA, itemStack, update);
    }

    /**
     * Returns the component's own tag, so edits change the item in place without calling set
     * again. If the component is missing, an empty one is attached first; one that may be shared
     * with a copied stack is replaced by a copy.
     */
    private static CompoundTag mutableTag(net.minecraft.world.item.ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.get(DataComponents.CUSTOM_DATA);
        // Inside the branch, a missing component becomes an empty tag and an existing one is
        // rebuilt with CustomData.of from its current tag.
        if (!CustomDataField.owns(itemStack, data)) {
            itemStack.set(DataComponents.CUSTOM_DATA, CustomData.of(data == null ? new CompoundTag() : readTag(data)));
            // Reads back the instance actually stored, so the one recorded by own is the same one
            // whose field is read below.
            data = itemStack.get(DataComponents.CUSTOM_DATA);
            CustomDataField.own(itemStack, data);
        }
        // Always goes through the reflected field here, whichever path readTag would take.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(net.minecraft.world.item.ItemStack itemStack) {
        return itemStack == null ? null : itemStack.get(DataComponents.CUSTOM_DATA);
    }

    /**
     * Direct access when the field is public, reflection otherwise. A reflection failure is only
     * printed and yields null, as for an empty stack's mirror; the getters read null as no custom
     * data and the setters refuse it.
     */
    public static net.minecraft.world.item.ItemStack getHandle(CraftItemStack craftItemStack) {
        // The branch was fixed at class load by IS_FIELD_HANDLE_PUBLIC.
        if (IS_FIELD_HANDLE_PUBLIC) return craftItemStack.handle;
        try {
            return (net.minecraft.world.item.ItemStack) FIELD_HANDLE.get(craftItemStack);
        } catch (IllegalAccessException e) {
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
            return null;
        }
    }

    /**
     * A plain cast: a non-craft stack throws ClassCastException, while null passes through and
     * fails with NullPointerException once its handle is read.
     */
    public static CraftItemStack castToCraftItemStack(ItemStack itemStack) {
        return (CraftItemStack) itemStack;
    }

    /**
     * An empty compound of the type this adapter uses for compounds.
     */
    @Override
    public CompoundTag newInstance() {
        return new CompoundTag();
    }

    /**
     * A CraftItemStack is returned as is, so edits reach the live item. Any other stack is copied
     * into a new server stack and mirrored, so edits stay on that copy until written back, for
     * instance with applyEdit.
     */
    @Override
    public CraftItemStack readForEdit(ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack) return (CraftItemStack) itemStack;
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    /**
     * Unlike readForEdit, a non-craft stack goes through copyForEdit, so its custom data is
     * already replaced and owned for in-place edits.
     */
    @Override
    public CraftItemStack convertToCraft(ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack) return (CraftItemStack) itemStack;
        return copyForEdit(itemStack);
    }

    /**
     * Always copies, even a CraftItemStack. Recording the new component with CustomDataField.own
     * lets a later mutableTag call hand out its tag without replacing the component again.
     */
    @Override
    public CraftItemStack copyForEdit(ItemStack itemStack) {
        net.minecraft.world.item.ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        CustomData customData = copy.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            // Without this step, the copy's component could still be the instance it shares with
            // the source stack, and so would its tag.
            copy.set(DataComponents.CUSTOM_DATA, CustomData.of(readTag(customData)));
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    /**
     * For a CraftItemStack original, the draft's component patch is restored onto the original's
     * server stack, so every component change made on the draft moves over, not only custom data.
     * Any other original uses the interface's default.
     */
    @Override
    public void applyEdit(ItemStack original, ItemStack draft) {
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        // Only components move; the original's item type and count stay as they were.
        getHandle((CraftItemStack) original).restorePatch(getHandle((CraftItemStack) draft).getComponentsPatch());
    }

    /**
     * With create false, the result is the tag from readTag, or null when there is no server stack
     * or no component. With create true, it is the owned, editable tag from mutableTag. Example: a
     * stack without custom data gives null for false and an empty, attached tag for true.
     */
    @Override
    public Object editTag(ItemStack craftItem, boolean create) {
        net.minecraft.world.item.ItemStack handle = getHandle((CraftItemStack) craftItem);
        if (handle == null) {
            if (create) throw new IllegalStateException("Cannot create custom data for an empty item.");
            return null;
        }
        CustomData data = handle.get(DataComponents.CUSTOM_DATA);
        return create ? mutableTag(handle) : (data == null ? null : readTag(data));
    }

    /**
     * The modifier works on a copy of the tag, so nothing reaches the item until it returns, and
     * an exception from it leaves the item unchanged.
     */
    @Override
    public void modifyCustomData(ItemStack itemStack, java.util.function.Consumer<NCompound> modifier) {
        boolean craft = itemStack instanceof CraftItemStack;
        // A non-craft stack has no server stack to write into, so it is edited on a server copy
        // and its meta is rebuilt from that copy below.
        net.minecraft.world.item.ItemStack handle = craft ? getHandle((CraftItemStack) itemStack) : CraftItemStack.asNMSCopy(itemStack);
        CustomData existing = handle.get(DataComponents.CUSTOM_DATA);
        CompoundTag working = existing == null ? new CompoundTag() : existing.copyTag();
        modifier.accept(new NCompound(working));
        // An empty result removes the component rather than storing an empty one. Example:
        // existing {a:1} with the modifier removing a leaves an empty working tag, so CUSTOM_DATA
        // is dropped.
        if (working.isEmpty()) handle.remove(DataComponents.CUSTOM_DATA);
        else handle.set(DataComponents.CUSTOM_DATA, CustomData.of(working));
        // Only the item meta is copied back; the stack's type and amount are untouched.
        if (!craft) itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
    }

    /**
     * For non-craft stacks any item meta counts, not only custom data; for craft stacks only the
     * presence of the CUSTOM_DATA component counts, even with an empty tag.
     */
    @Override
    public boolean hasNBT(ItemStack itemStack) {
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) {
            return (itemStack != null && itemStack.hasItemMeta());
        }

        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(this.castToCraftItemStack(itemStack));
        if (itemStackNMS == null) {
            return false;
        }

        return itemStackNMS.has(DataComponents.CUSTOM_DATA);
    }

    /**
     * Compares against the item prototype's value for the same type; callers check has(type)
     * first, so stack.get returns a value here.
     */
    private <T> boolean isDefaultComponentValue(net.minecraft.world.item.ItemStack stack, DataComponentType<T> component) {
        return stack.get(component).equals(stack.getPrototype().get(component));
    }

    <T> void simpleMergeComponent(net.minecraft.world.item.ItemStack thisHandle, net.minecraft.world.item.ItemStack otherHandle, DataComponentType<T> type) {
        // Only components present on the other stack and differing from its item's default are
        // copied, so default values never overwrite this stack's values.
        if (otherHandle.has(type) && !this.isDefaultComponentValue(otherHandle, type)) {
            thisHandle.set(type, otherHandle.get(type));
        }
    }

    /**
     * Both arguments must be CraftItemStacks with server stacks. Custom data is merged key by key
     * first, then every other component type on the other stack goes through simpleMergeComponent.
     * Example: this {a:1,b:2} with other {b:3,c:4} gives {a:1,b:3,c:4}.
     */
    @Override
    public void merge(ItemStack itemStack, ItemStack otherItem) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        CraftItemStack otherCraftItemStack = this.castToCraftItemStack(otherItem);

        net.minecraft.world.item.ItemStack thisHandle = this.getHandle(craftItemStack);
        net.minecraft.world.item.ItemStack otherHandle = this.getHandle(otherCraftItemStack);

        if (otherHandle.has(DataComponents.CUSTOM_DATA)) {
            // The merge runs on the copy inside updateTag, so this stack's component is replaced,
            // not edited in place.
            updateTag(thisHandle, tag -> tag.merge(readTag(otherHandle.get(DataComponents.CUSTOM_DATA))));
        }

        for (DataComponentType<?> type : otherHandle.getComponents().keySet()) {
            // Custom data is skipped here because copying it whole would replace the merged result
            // with the other stack's tag alone.
            if (type != DataComponents.CUSTOM_DATA) {
                this.simpleMergeComponent(thisHandle, otherHandle, type);
            }
        }
    }

    /**
     * Each setter resolves the server stack and writes through updateTag; a non-craft stack fails
     * the cast, and a null handle is refused by updateTag.
     */
    @Override
    public void setByte(ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putByte(key, value));
    }

    @Override
    public void setShort(ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putShort(key, value));
    }

    @Override
    public void setInt(ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putInt(key, value));
    }

    @Override
    public void setLong(ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putLong(key, value));
    }

    /**
     * How the UUID is stored is left to NBTUtilsModern_v26_2.putUUID; getUUID reads it back with
     * the matching helper.
     */
    @Override
    public void setUUID(ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> NBTUtilsModern_v26_2.putUUID(tag, key, value));
    }

    @Override
    public void setFloat(ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putFloat(key, value));
    }

    @Override
    public void setDouble(ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putDouble(key, value));
    }

    @Override
    public void setString(ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putString(key, value));
    }

    @Override
    public void setByteArray(ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putByteArray(key, value));
    }

    @Override
    public void setIntArray(ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putIntArray(key, value));
    }

    /**
     * Stored as an int array, not a list tag. Example: [1, 2, 3] becomes an int array of three
     * that getIntArray reads back. A null element throws while unboxing inside updateTag.
     */
    @Override
    public void setIntegerList(ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putIntArray(key, value.stream().mapToInt(Integer::intValue).toArray()));
    }

    @Override
    public void setLongArray(ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putLongArray(key, value));
    }

    /**
     * Stored as a long array, like setIntegerList stores ints, and read back with getLongArray.
     */
    @Override
    public void setLongList(ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putLongArray(key, value.stream().mapToLong(Long::longValue).toArray()));
    }

    /**
     * putBoolean stores a byte tag, so getByte on the same key reads 1 or 0.
     */
    @Override
    public void setBoolean(ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        updateTag(itemStackNMS, tag -> tag.putBoolean(key, value));
    }

    /**
     * False when there is no server stack or no component; otherwise checks only that the key
     * exists, whatever type its tag has.
     */
    @Override
    public boolean hasKey(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return false;
        }
        return readTag(data).contains(key);
    }

    /**
     * Delegates to getUUID, so this is true exactly when that returns a value.
     */
    @Override
    public boolean hasUUID(ItemStack itemStack, String key) {
        return this.getUUID(itemStack, key) != null;
    }

    @Override
    @Nullable
    public UUID getUUID(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return NBTUtilsModern_v26_2.getUUID(readTag(data), key);
    }

    /**
     * Getters return the type's zero, or null for arrays and strings, both when there is no
     * component and when the key yields no value. A stored 0 and an absent key therefore look the
     * same.
     */
    @Override
    public byte getByte(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return (byte) 0;
        }
        return readTag(data).getByte(key).orElse((byte) 0);
    }

    @Override
    public short getShort(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return (short) 0;
        }
        return readTag(data).getShort(key).orElse((short) 0);
    }

    @Override
    public int getInt(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return 0;
        }
        return readTag(data).getInt(key).orElse(0);
    }

    @Override
    public long getLong(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return 0L;
        }
        return readTag(data).getLong(key).orElse(0L);
    }

    @Override
    public float getFloat(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return 0f;
        }
        return readTag(data).getFloat(key).orElse(0f);
    }

    @Override
    public double getDouble(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return 0d;
        }
        return readTag(data).getDouble(key).orElse(0d);
    }

    /**
     * Returns null, not an empty string, when nothing is found.
     */
    @Override
    public String getString(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return readTag(data).getString(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return readTag(data).getByteArray(key).orElse(null);
    }

    @Override
    public int[] getIntArray(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return readTag(data).getIntArray(key).orElse(null);
    }

    @Override
    public long[] getLongArray(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return readTag(data).getLongArray(key).orElse(null);
    }

    /**
     * The check runs on the read path, so a stack without custom data gets null and no component
     * is attached. When data exists, mutableTag may swap in an owned component, so the returned
     * compound is live and edits to it change the item.
     */
    @Override
    public CompoundTag getCompound(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return mutableTag(this.getHandle(craftItemStack)).getCompound(key).orElse(null);
    }

    /**
     * Goes straight to mutableTag, so a stack without custom data gets an empty component first.
     * Lookup and creation run through NBT.compound on the item's own tag, so the result stays
     * attached.
     */
    @Override
    public CompoundTag getOrAddCompound(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return (CompoundTag) NBT.compound.getOrAddCompound(mutableTag(this.getHandle(craftItemStack)), key);
    }

    /**
     * Same shape as getCompound: null without custom data, otherwise the live list from
     * NBT.compound, with typeID passed on unchanged.
     */
    @Override
    public ListTag getList(ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return null;
        }
        return (ListTag) NBT.compound.getList(mutableTag(this.getHandle(craftItemStack)), key, typeID);
    }

    /**
     * Like getOrAddCompound, this attaches an empty component if needed and returns a list that
     * stays attached to the item.
     */
    @Override
    public ListTag getOrAddList(ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return (ListTag) NBT.compound.getOrAddList(mutableTag(this.getHandle(craftItemStack)), key, typeID);
    }

    /**
     * The value is handed as an Object to NBT.compound.putTag, which runs on the copy inside
     * updateTag.
     */
    @Override
    public void putTag(ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        updateTag(this.getHandle(craftItemStack), tag -> NBT.compound.putTag(tag, key, value));
    }

    /**
     * Reading is left to NBT.compound.getBoolean; a missing component gives false.
     */
    @Override
    public boolean getBoolean(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return false;
        }
        return NBT.compound.getBoolean(readTag(data), key);
    }

    /**
     * Returns null, not an empty set, when there is no server stack or no component; the keys come
     * from the tag readTag returns.
     */
    @Override
    public Set<String> getKeys(ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data != null) {
            return readTag(data).keySet();
        }

        return null;
    }

    /**
     * True when there is no server stack, the component map is empty, CUSTOM_DATA is missing, or
     * its tag is empty; other components alone never make this false.
     */
    @Override
    public boolean isEmpty(ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        if (itemStackNMS == null || itemStackNMS.getComponents().isEmpty()) {
            return true;
        }
        CustomData data = itemStackNMS.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return true;
        }
        return data.isEmpty();
    }

    /**
     * Returns early when there is no component, so removing a key from a stack without custom data
     * doesn't attach one.
     */
    @Override
    public void remove(ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack itemStackNMS = this.getHandle(craftItemStack);
        CustomData data = customData(itemStackNMS);
        if (data == null) {
            return;
        }
        updateTag(this.getHandle(craftItemStack), tag -> tag.remove(key));
    }

    /**
     * Merges otherHandle into handle in place with the same CompoundTag.merge used for item custom
     * data: keys from otherHandle win and nested compounds are merged.
     */
    @Override
    public void merge(CompoundTag handle, CompoundTag otherHandle) {
        handle.merge(otherHandle);
    }

    /**
     * The mirror wraps the same server stack, so changes made through either one are seen by the
     * other; unlike asNmsCopy, nothing is copied.
     */
    @Override
    public ItemStack asCraftMirror(ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return CraftItemStack.asCraftMirror(this.getHandle(craftItemStack));
    }

    @Override
    public net.minecraft.world.item.ItemStack asNmsCopy(ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    /**
     * Decoding needs a running server for its registries. A failed decode is logged by parse and
     * gives null, and the returned Bukkit stack is a copy detached from the parsed one.
     */
    @Override
    public ItemStack compoundToItemStack(CompoundTag compound) {
        Optional<net.minecraft.world.item.ItemStack> nmsStack = this.parse(MinecraftServer.getServer().registryAccess(), compound);
        return nmsStack.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    /**
     * Encodes a server copy of the stack; save throws for an empty stack.
     */
    @Override
    public CompoundTag itemStackToCompound(ItemStack itemStack) {
        net.minecraft.world.item.ItemStack nmsCopy = this.asNmsCopy(itemStack);
        return (CompoundTag) this.save(nmsCopy, MinecraftServer.getServer().registryAccess());
    }

    /**
     * parseCompoundFully reads the whole string as one compound, which then takes the same decode
     * path as compoundToItemStack.
     */
    @Override
    public ItemStack compoundStrToBukkit(String snbt) {
        try {
            return this.compoundToItemStack(TagParser.parseCompoundFully(snbt));
        } catch (CommandSyntaxException e) {
            // Unparsable input yields no item
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(ItemStack bukkitItem) {
        return bukkitItem instanceof CraftItemStack;
    }

    /**
     * Formats the whole encoded item, not just its custom data, so it needs a running server and a
     * non-empty stack.
     */
    @Override
    public String toString(ItemStack itemStack) {
        return NBT.compound.toString(this.itemStackToCompound(itemStack));
    }

    /**
     * The registry-aware NbtOps context lets registry references in the tag resolve.
     * resultOrPartial logs any error and returns the partial result if the codec produced one,
     * otherwise empty.
     */
    public static Optional<net.minecraft.world.item.ItemStack> parse(HolderLookup.Provider levelRegistryAccess, CompoundTag compound) {
        return net.minecraft.world.item.ItemStack.CODEC.parse(levelRegistryAccess.createSerializationContext(NbtOps.INSTANCE), compound).resultOrPartial((error) -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    /**
     * Empty stacks are rejected before encoding; getOrThrow turns any codec error into an
     * exception instead of returning a partial tag.
     */
    public Tag save(net.minecraft.world.item.ItemStack itemStack, HolderLookup.Provider levelRegistryAccess) {
        if (itemStack.isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        } else {
            return net.minecraft.world.item.ItemStack.CODEC.encodeStart(levelRegistryAccess.createSerializationContext(NbtOps.INSTANCE), itemStack).getOrThrow();
        }
    }
}
