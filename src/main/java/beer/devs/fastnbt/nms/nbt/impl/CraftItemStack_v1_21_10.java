/*
 * Reads and writes the compound held in a server item stack's CustomData component, which the code
 * looks up under DataComponents.b, for Bukkit item stacks on one server build. Most per-key
 * getters and setters first turn the Bukkit stack into its server stack with getHandle. Getters
 * then read through readTag and return zero, false or null when the component is absent. Setters
 * pass a lambda to updateTag. Methods that hand out a compound for in-place editing use
 * mutableTag, which first gives the item a component of its own, tracked through CustomDataField.
 * The reflective fields and flags are resolved once at class load and shared by every call. Whole
 * items are converted to and from compounds and SNBT text through ItemStack.b's parse and
 * encodeStart, using the running server's registry lookup.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_21_R6.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless adapter: all state lives in static fields set once at class load, so one instance can
 * serve any number of callers.
 */
public class CraftItemStack_v1_21_10 implements ICraftItemStack<
        NBTTagList,
        NBTTagCompound,
        CraftItemStack
> {

    /**
     * CraftItemStack's handle field, found with forced access so a non-public field can still be
     * read; getHandle uses it only when the field is not public.
     */
    public static final Field FIELD_HANDLE;
    /**
     * Field inside CustomData that holds its compound, resolved through CustomDataField;
     * internalTag reads it even when getUnsafe exists, because mutableTag must read the
     * component's own field.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG =
            CustomDataField.resolve(CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_10.class);
    /**
     * Whether CustomData#getUnsafe exists on this build, probed once so readTag does no reflection
     * lookup per call.
     */
    private static final boolean HAS_GET_UNSAFE;
    /**
     * Lets getHandle use a plain field access and skip reflection when the handle field is public.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC;

    static {
        FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
        // CustomData#getUnsafe is not available on every server build; fall back to reflection otherwise
        boolean hasGetUnsafe;
        try {
            // Only whether the method exists matters; the returned Method is discarded.
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
        // Must run after FIELD_HANDLE is assigned, since it reads that field's modifiers.
        IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());
    }

    /**
     * Read-only access to a component's compound, chosen by the flag probed at class load; every
     * getter goes through here.
     */
    private static NBTTagCompound readTag(CustomData data) {
        if (HAS_GET_UNSAFE) {
            return data.getUnsafe();
        }
        return internalTag(data);
    }

    /**
     * The checked IllegalAccessException is wrapped in an unchecked exception, so callers need no
     * throws clause and a failed read is not mistaken for an empty tag.
     */
    private static NBTTagCompound internalTag(CustomData data) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * All setters, putTag, remove and the custom-data step of merge funnel through here. A null
     * stack is refused first, with the same message mutableTag and editTag use. Otherwise the
     * stack, the component key and the updater go to CustomData.a.
     */
    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> updater) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, itemStack, updater);
    }

    /**
     * Returns the tag held by the item's stored component, so callers can mutate it in place
     * without going through updateTag. A missing component, or one the item may share with a
     * copied stack, is first replaced by one of its own around a new compound or a copy.
     * It is then read back from the item rather than reusing the local, so the returned tag is
     * whatever the item actually holds.
     */
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        // A null handle is refused before any component lookup, so callers get one message instead
        // of a NullPointerException.
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.a(DataComponents.b);
        // Replacement happens only when CustomDataField.owns reports false, so repeated calls on
        // the same stack reuse the component already made its own.
        if (!CustomDataField.owns(itemStack, data)) {
            // A missing component is replaced by one around a new compound; an existing one by one
            // built by CustomData.a from its current tag.
            itemStack.b(DataComponents.b, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            data = itemStack.a(DataComponents.b);
            CustomDataField.own(itemStack, data);
        }
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        // Null-tolerant lookup, so getters can treat a null handle and a missing component alike.
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * Returns null when the reflective read fails, after printing the error, so callers see the
     * same value as for an empty stack's mirror.
     */
    public static ItemStack getHandle(CraftItemStack craftItemStack) {
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        }
        try {
            return (ItemStack) FIELD_HANDLE.get(craftItemStack);
        } catch (IllegalAccessException e) {
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
        }
        return null;
    }

    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        // Unchecked cast: a stack that is not a CraftItemStack throws ClassCastException here,
        // which is why most per-key methods accept only craft stacks.
        return (CraftItemStack) itemStack;
    }

    public CraftItemStack_v1_21_10() {
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    /**
     * A craft stack is returned as is, so edits reach the live item. Any other stack is wrapped
     * around a server copy, so edits do not reach the argument.
     */
    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack craftItemStack) {
            return craftItemStack;
        }
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack craftItemStack) {
            return craftItemStack;
        }
        // Non-craft stacks go through copyForEdit, so the result also carries a component its
        // server copy owns.
        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // The Bukkit argument is never edited; all work happens on this server copy.
        ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        CustomData data = copy.a(DataComponents.b);
        if (data != null) {
            // Replaces the copied component with one built by CustomData.a from its tag, then
            // records ownership so mutableTag on the copy skips its own replacement step.
            copy.b(DataComponents.b, CustomData.a(readTag(data)));
            // Reads the component back from the copy rather than reusing the local, matching what
            // the copy now stores.
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        // Non-craft originals have no handle to patch, so the interface's default path handles
        // them.
        if (!(original instanceof CraftItemStack originalStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        // Requires draft to be a CraftItemStack. The original's handle is passed the patch from
        // the draft's handle.
        getHandle(originalStack).restorePatch(getHandle((CraftItemStack) draft).d());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack itemStack, boolean create) {
        // Cast without a check: editTag expects a craft stack, such as one from readForEdit or
        // copyForEdit.
        ItemStack nmsStack = getHandle((CraftItemStack) itemStack);
        if (nmsStack == null) {
            // A null handle means an empty stack's mirror or a failed reflective read; creating
            // data there is refused outright.
            if (create) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }
        CustomData data = nmsStack.a(DataComponents.b);
        // With create false, the component read above decides between null and readTag; with
        // create true it is unused, and mutableTag makes sure one exists.
        return create ? mutableTag(nmsStack) : (data == null ? null : readTag(data));
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        // Craft stacks are edited in place through their handle; any other stack is edited on a
        // server copy and written back at the end.
        boolean craft = itemStack instanceof CraftItemStack;
        ItemStack handle = craft ? getHandle((CraftItemStack) itemStack) : CraftItemStack.asNMSCopy(itemStack);
        CustomData data = handle.a(DataComponents.b);
        // The modifier starts from a new compound when the item has no component, so a modifier
        // that adds nothing leaves the item as it was.
        NBTTagCompound tag = data == null ? new NBTTagCompound() : data.b();
        // The NCompound wraps tag itself, so the modifier's changes are what the next step stores.
        modifier.accept(new NCompound(tag));
        // After the modifier runs, the component is either removed with handle.e or rebuilt from
        // tag with CustomData.a, depending on tag.j().
        if (tag.j()) {
            handle.e(DataComponents.b);
        } else {
            handle.b(DataComponents.b, CustomData.a(tag));
        }
        // For a non-craft stack the edited handle is only a copy, so its meta is copied back to
        // the argument; without this the edit would be lost.
        if (!craft) {
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack item) {
        // Non-craft stacks report whether they have item meta, and a null argument gives false.
        if (!NBT.isInstanceOfCraftItemStack(item)) return item != null && item.hasItemMeta();
        ItemStack nmsStack = getHandle(castToCraftItemStack(item));
        // A null handle, from an empty stack's mirror or a failed reflective read, counts as
        // having nothing.
        if (nmsStack == null) return false;
        return nmsStack.c(DataComponents.b);
    }

    /**
     * True when the item's value for this component equals the value from itemStack.c(). Callers
     * must ensure the component is present.
     */
    private <T> boolean isDefaultComponentValue(ItemStack itemStack, DataComponentType<T> dataComponentType) {
        return itemStack.a(dataComponentType).equals(itemStack.c().a(dataComponentType));
    }

    <T> void simpleMergeComponent(ItemStack target, ItemStack source, DataComponentType<T> component) {
        // Copies a component only when the source has it and its value differs from the one
        // source.c() gives for that key. Checking presence first meets isDefaultComponentValue's
        // precondition.
        if (source.c(component) && !isDefaultComponentValue(source, component))
            target.b(component, source.a(component));
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack result, org.bukkit.inventory.ItemStack input) {
        CraftItemStack resultCraft = castToCraftItemStack(result);
        CraftItemStack inputCraft = castToCraftItemStack(input);
        ItemStack resultNmsItem = getHandle(resultCraft);
        ItemStack inputNmsItem = getHandle(inputCraft);

        // The CustomData component is merged key by key: the input's tag goes to the result's
        // tag.a inside updateTag, so keys the result already has and the input lacks stay in
        // place.
        if (inputNmsItem.c(DataComponents.b)) {
            updateTag(resultNmsItem, tag -> tag.a(readTag(inputNmsItem.a(DataComponents.b))));
        }

        // Walks the component types from inputNmsItem.a().b(); each is copied whole by
        // simpleMergeComponent.
        for (DataComponentType<?> component : inputNmsItem.a().b()) {
            if (component == DataComponents.b) continue;
            simpleMergeComponent(resultNmsItem, inputNmsItem, component);
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        // Each setter follows the same shape: the cast throws for non-craft stacks, and a null
        // handle makes updateTag throw IllegalStateException.
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID uuid) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        // Stored through NBTUtilsModern_v1_21_10.putUUID, the counterpart of the getUUID helper
        // that hasUUID and getUUID use.
        updateTag(nmsItem, tag -> NBTUtilsModern_v1_21_10.putUUID(tag, key, uuid));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        // The list is unboxed into an int array before storing, so a null element throws
        // NullPointerException before the tag changes.
        updateTag(nmsItem, tag -> tag.a(key, value.stream().mapToInt(i -> i).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        // Same unboxing as setIntegerList, into a long array; a null element throws before
        // anything is stored.
        updateTag(nmsItem, tag -> tag.a(key, value.stream().mapToLong(l -> l).toArray()));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        updateTag(nmsItem, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        // customData returns null for a null handle too, so both cases give false.
        CustomData data = customData(nmsItem);
        if (data == null)
            return false;
        return readTag(data).b(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        // True only when the stored value decodes to a UUID through the helper, not merely when
        // the key exists.
        return getUUID(itemStack, key) != null;
    }

    @Override
    @Nullable
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return null;

        NBTTagCompound tag = readTag(data);

        return NBTUtilsModern_v1_21_10.getUUID(tag, key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        // A missing component gives 0, and a missing key gives the orElse default of 0 too, so a
        // stored 0 and an absent key look the same to callers.
        if (data == null) return 0;

        NBTTagCompound tag = readTag(data);
        return tag.c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return 0;

        NBTTagCompound tag = readTag(data);

        return tag.d(key).orElse((short) 0);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return 0;

        NBTTagCompound tag = readTag(data);

        return tag.e(key).orElse(0);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return 0;

        NBTTagCompound tag = readTag(data);

        return tag.f(key).orElse(0L);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return 0.0F;

        NBTTagCompound tag = readTag(data);

        return tag.g(key).orElse(0f);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return 0.0;

        NBTTagCompound tag = readTag(data);

        return tag.h(key).orElse(0.0);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        // Reference-typed getters return null for a missing component or key, unlike the numeric
        // getters' zero defaults.
        if (data == null) return null;

        NBTTagCompound tag = readTag(data);

        return tag.i(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return null;

        NBTTagCompound tag = readTag(data);

        return tag.j(key).orElse(null);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return null;

        NBTTagCompound tag = readTag(data);

        return tag.k(key).orElse(null);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        if (data == null) return null;

        NBTTagCompound tag = readTag(data);

        return tag.l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsItem = getHandle(craft);
        CustomData data = customData(nmsItem);
        // The guard keeps a read from creating a component: mutableTag below would add one to an
        // item that has none.
        if (data == null) return null;

        // Going through mutableTag makes the returned compound part of the item's own component,
        // so edits the caller makes to it reach the item.
        NBTTagCompound compound = mutableTag(getHandle(craft));

        return compound.m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        // Unlike getCompound, no guard: mutableTag creates the component when it is missing, so
        // this call can add data to a bare item.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craft)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeId) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craft));
        if (data == null) return null;

        // Same pattern as getCompound: return null without creating data, otherwise read from the
        // item's own component so list edits reach the item.
        return (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craft)), key, typeId);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeId) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        // Creates the component through mutableTag when missing, then the list through
        // NBT.compound.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craft)), key, typeId);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object nbt) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        // The value is stored through NBT.compound.putTag inside updateTag, so it reaches the item
        // through the same path as the typed setters.
        updateTag(getHandle(craft), tag -> NBT.compound.putTag(tag, key, nbt));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsStack = getHandle(craft);
        CustomData data = customData(nmsStack);
        if (data == null) return false;
        // NBT.compound.getBoolean decides how the stored value reads as a boolean; a missing
        // component gives false.
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craft));
        if (data != null) {
            // Returns null, not an empty set, when the component is missing, so callers must check
            // for null.
            return readTag(data).e();
        }
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        ItemStack nmsStack = getHandle(craft);

        // A null handle, or a stack for which nmsStack.a().e() holds, counts as empty before the
        // component is looked at.
        if (nmsStack == null || nmsStack.a().e())
            return true;

        CustomData data = nmsStack.a(DataComponents.b);
        if (data == null)
            return true;

        return data.a();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craft));
        // Returns early so removing a key from an item without the component never creates one
        // through updateTag.
        if (data == null)
            return;

        updateTag(getHandle(craft), tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound compound, NBTTagCompound other) {
        compound.a(other);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craft = castToCraftItemStack(itemStack);
        // The mirror wraps the same handle as the argument, so changes made through it affect the
        // argument's server stack.
        return CraftItemStack.asCraftMirror(getHandle(craft));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // Needs a running server for its registry lookup; the compound is decoded by parse below.
        Optional<ItemStack> item = parse(MinecraftServer.getServer().bg(), compound);
        // Null when parsing produced no item at all. Errors from partial results are only logged
        // in parse.
        return item.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        ItemStack nmsItemStack = asNmsCopy(itemStack);
        // asNmsCopy leaves the argument untouched; save throws IllegalStateException when the
        // copy's f() reports true.
        return (NBTTagCompound) save(nmsItemStack, MinecraftServer.getServer().bg());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // The text is parsed by MojangsonParser.a; a syntax error gives null, the same result
            // as text that decodes to no item.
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
    public String toString(org.bukkit.inventory.ItemStack itemStack) {
        return NBT.compound.toString(itemStackToCompound(itemStack));
    }

    public static Optional<ItemStack> parse(HolderLookup.a provider, NBTTagCompound input) {
        // resultOrPartial keeps a partial result and logs the error, so a partly invalid compound
        // can still yield an item.
        return ItemStack.b.parse(provider.a(DynamicOpsNBT.a), input)
                .resultOrPartial(error -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    public NBTBase save(ItemStack itemStack, HolderLookup.a provider) {
        // Checked before encoding so such a stack fails with a clear message.
        if (itemStack.f()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        } else {
            // getOrThrow turns any encoding error into an exception rather than a partial result.
            return ItemStack.b.encodeStart(provider.a(DynamicOpsNBT.a), itemStack).getOrThrow();
        }
    }


}
