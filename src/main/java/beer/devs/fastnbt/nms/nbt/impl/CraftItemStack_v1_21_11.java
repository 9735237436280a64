/*
 * Reads and writes the compound held in the CustomData component of the server ItemStack behind a
 * CraftItemStack, and converts items to and from compounds. Most per-key methods take the same
 * path: cast the Bukkit stack, fetch its server stack through getHandle, then read the compound
 * through readTag or change it through updateTag or mutableTag. A static initializer resolves two
 * reflective fields. It also records whether CustomData exposes getUnsafe and whether the handle
 * field is public, so later calls choose a route without repeating those lookups. Item conversion
 * goes through ItemStack.b's parse and encodeStart with a value taken from
 * MinecraftServer.getServer(), so those methods need a running server.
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
import org.bukkit.craftbukkit.v1_21_R7.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

public class CraftItemStack_v1_21_11 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {
    /**
     * Found with forced access, so getHandle can read it by reflection whatever its modifiers.
     * Being public and static, other classes can read it too.
     */
    public static final Field FIELD_HANDLE;
    /**
     * Resolved through CustomDataField for CustomData's NBTTagCompound field. internalTag reads
     * through it, and mutableTag uses it even when getUnsafe exists.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG;
    /**
     * True when CustomData has a public getUnsafe method, found by getMethod. readTag then calls
     * it instead of reading FIELD_CUSTOM_DATA_TAG.
     */
    private static final boolean HAS_GET_UNSAFE;
    /**
     * Decides whether getHandle reads craftItemStack.handle directly or goes through FIELD_HANDLE.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC;

    static {
        // With forceAccess true, commons-lang makes the field accessible. If the field cannot be
        // found, FieldUtils returns null, and the getModifiers call below fails the class
        // initialization.
        FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
        FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_11.class);
        // Falls back to reading the tag field by reflection when CustomData#getUnsafe is missing.
        boolean hasGetUnsafe;
        try {
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        // The lookup happens once here, so each readTag pays only for a boolean check.
        HAS_GET_UNSAFE = hasGetUnsafe;
        // Must run after FIELD_HANDLE is assigned, since it reads that field's modifiers.
        IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());
    }

    /**
     * Uses the route fixed at class load. Every getter, hasKey, copyForEdit and merge read through
     * here, and data must be non-null.
     */
    private static NBTTagCompound readTag(CustomData data) {
        return HAS_GET_UNSAFE ? data.getUnsafe() : internalTag(data);
    }

    /**
     * Reads the field straight from data. An access failure becomes an IllegalStateException,
     * unlike getHandle, which prints the failure and returns null.
     */
    private static NBTTagCompound internalTag(CustomData data) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * Passes update to the static CustomData.a call together with DataComponents.b and the stack.
     * Every setter, putTag, remove and item merge write through here. A null stack, as getHandle
     * gives for an empty mirror or a failed read, is rejected first with the same message as
     * mutableTag and editTag.
     */
    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> update) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, itemStack, update);
    }

    /**
     * Installs a CustomData built from an empty compound when none is present, or from a copy of
     * the compound when the stack may share it with a copied stack, so even callers
     * that only read end up leaving one on the stack. The value is read again after setting it, so
     * the tag returned is the one the stack actually stores.
     */
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.a(DataComponents.b);
        // Rebuilds only when CustomDataField.owns says no, so a repeated call on an owned stack
        // reads the component that is already there.
        if (!CustomDataField.owns(itemStack, data)) {
            itemStack.b(DataComponents.b, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            data = itemStack.a(DataComponents.b);
            // Registers the newly stored instance through the same CustomDataField.own step that
            // copyForEdit takes.
            CustomDataField.own(itemStack, data);
        }
        // Uses the reflective field even when getUnsafe exists, so the result is the field's value
        // on the stored instance.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * Returns null when reflective access fails, after printing the stack trace, and for an empty
     * stack's mirror. editTag, hasNBT and the getters treat null as an empty item.
     */
    public static ItemStack getHandle(CraftItemStack craftItemStack) {
        // A public field is read directly. Otherwise the forced-access Field is used.
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        }
        try {
            return (ItemStack) FIELD_HANDLE.get(craftItemStack);
        } catch (IllegalAccessException e) {
            // The failure is printed, not thrown, so callers get a null handle.
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
        }
        return null;
    }

    /**
     * A plain cast: any stack that is not a CraftItemStack throws ClassCastException. The setters
     * and getters below therefore need a CraftItemStack, unlike hasNBT and modifyCustomData, which
     * check the type first.
     */
    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        return (CraftItemStack) bukkitItem;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack bukkitItem) {
        // Reuse an existing CraftItemStack as is; other stacks are mirrored from an NMS copy.
        if (bukkitItem instanceof CraftItemStack) {
            return (CraftItemStack) bukkitItem;
        }
        // The mirror wraps a fresh copy, so edits made to the result do not reach bukkitItem
        // itself.
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(bukkitItem));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack bukkitItem) {
        // Unlike readForEdit, a stack that is not a CraftItemStack goes through copyForEdit, so
        // its copy also gets a rebuilt CustomData.
        if (bukkitItem instanceof CraftItemStack) {
            return (CraftItemStack) bukkitItem;
        }
        return copyForEdit(bukkitItem);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack bukkitItem) {
        // Replaces the copy's CustomData with a new one built from its tag.
        ItemStack nmsStack = CraftItemStack.asNMSCopy(bukkitItem);
        CustomData customData = nmsStack.a(DataComponents.b);
        // A copy without CustomData is mirrored as is, and none is added.
        if (customData != null) {
            nmsStack.b(DataComponents.b, CustomData.a(readTag(customData)));
            // Registered through CustomDataField.own, the same step mutableTag takes after
            // installing its own CustomData.
            CustomDataField.own(nmsStack, customData(nmsStack));
        }
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack target, org.bukkit.inventory.ItemStack edited) {
        // Targets that are not CraftItemStacks use the interface default. For craft targets,
        // edited is cast without a check.
        if (!(target instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(target, edited);
            return;
        }

        ItemStack targetHandle = getHandle((CraftItemStack) target);
        ItemStack editedHandle = getHandle((CraftItemStack) edited);
        // Hands the edited stack's d() value to restorePatch on the target's own handle, so the
        // target keeps the same server stack object.
        targetHandle.restorePatch(editedHandle.d());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        ItemStack handle = beer.devs.fastnbt.nms.nbt.impl.CraftItemStack_v1_21_11.getHandle((CraftItemStack) craftItem);
        if (handle == null) {
            if (create)
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            return null;
        }
        CustomData customData = handle.a(DataComponents.b);
        return create ? mutableTag(handle) : customData == null ? null : readTag(customData);
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack bukkitItem, Consumer<NCompound> action) {
        boolean isCraft = (bukkitItem instanceof CraftItemStack);
        // Craft stacks are edited in place through their handle, and other stacks through an NMS
        // copy.
        ItemStack nmsStack = isCraft ? ((CraftItemStack_v1_21_11.getHandle((CraftItemStack) bukkitItem))) : (CraftItemStack.asNMSCopy(bukkitItem));
        CustomData existingData = nmsStack.a(DataComponents.b);
        NBTTagCompound working = existingData == null ? new NBTTagCompound() : existingData.b();
        action.accept(new NCompound(working));

        if (working.j()) {
            nmsStack.e(DataComponents.b);
        } else {
            nmsStack.b(DataComponents.b, CustomData.a(working));
        }

        // For a non-craft stack, only the copy's ItemMeta is written back, so bukkitItem's type
        // and amount are left as they were.
        if (!isCraft) {
            bukkitItem.setItemMeta(CraftItemStack.asCraftMirror(nmsStack).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack bukkitItem) {
        // For a stack that is not a CraftItemStack, the answer is whether it has any ItemMeta at
        // all, and null gives false. For a craft stack, a null handle gives false and otherwise
        // the handle's c(DataComponents.b) decides.
        if (!NBT.isInstanceOfCraftItemStack(bukkitItem)) {
            return bukkitItem != null && bukkitItem.hasItemMeta();
        }
        ItemStack handle = getHandle(castToCraftItemStack(bukkitItem));
        if (handle == null) return false;
        return handle.c(DataComponents.b);
    }

    private <T> boolean isDefaultComponentValue(ItemStack item, DataComponentType<T> type) {
        // Calls equals on item.a(type), so that value must be non-null. simpleMergeComponent
        // checks source.c(type) first.
        return item.a(type).equals(item.c().a(type));
    }

    <T> void simpleMergeComponent(ItemStack target, ItemStack source, DataComponentType<T> type) {
        // Copies the component onto target only when source.c(type) holds and its value differs
        // from the one isDefaultComponentValue compares against. Skipped components leave target's
        // value untouched, so nothing is cleared.
        if (source.c(type) && !this.isDefaultComponentValue(source, type)) {
            target.b(type, source.a(type));
        }
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack bukkitItem, org.bukkit.inventory.ItemStack other) {
        CraftItemStack item = beer.devs.fastnbt.nms.nbt.impl.CraftItemStack_v1_21_11.castToCraftItemStack(bukkitItem);
        CraftItemStack otherCrafted = beer.devs.fastnbt.nms.nbt.impl.CraftItemStack_v1_21_11.castToCraftItemStack(other);

        ItemStack target = beer.devs.fastnbt.nms.nbt.impl.CraftItemStack_v1_21_11.getHandle(item);
        ItemStack source = beer.devs.fastnbt.nms.nbt.impl.CraftItemStack_v1_21_11.getHandle(otherCrafted);

        if (source.c(DataComponents.b)) {
            updateTag(target, tag -> tag.a(readTag(source.a(DataComponents.b))));
        }
        for (DataComponentType<?> dataComponentType : source.a().b()) {
            // Skipped because the custom data was combined above, and copying the component whole
            // would replace the target's compound.
            if (dataComponentType == DataComponents.b) continue;
            this.simpleMergeComponent(target, source, dataComponentType);
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack bukkitItem, String key, byte value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack bukkitItem, String key, short value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack bukkitItem, String key, int value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack bukkitItem, String key, long value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack bukkitItem, String key, UUID value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        // The UUID layout is left to NBTUtilsModern_v1_21_11, and getUUID reads it back through
        // the same helper.
        updateTag(handle, nbtTagCompound -> NBTUtilsModern_v1_21_11.putUUID(nbtTagCompound, key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack bukkitItem, String key, float value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack bukkitItem, String key, double value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack bukkitItem, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack bukkitItem, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack bukkitItem, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack bukkitItem, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        // The list is stored as an int array, so it is read back with getIntArray. A null element
        // throws during unboxing before anything is written.
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value.stream().mapToInt(Integer::intValue).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack bukkitItem, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack bukkitItem, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        // Stored as a long array, read back with getLongArray. A null element throws during
        // unboxing.
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value.stream().mapToLong(Long::longValue).toArray()));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack bukkitItem, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        // False, without adding a component, when there is no CustomData or the handle is null.
        CustomData nbtData = customData(handle);
        return nbtData != null && readTag(nbtData).b(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        // Delegates the whole check to getUUID, which also returns null when there is no
        // CustomData.
        return getUUID(bukkitItem, key) != null;
    }


    @Override
    public @Nullable UUID getUUID(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? null : NBTUtilsModern_v1_21_11.getUUID(readTag(nbtData), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? 0 : readTag(nbtData).c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? 0 : readTag(nbtData).d(key).orElse((short) 0);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? 0 : readTag(nbtData).e(key).orElse(0);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? 0 : readTag(nbtData).f(key).orElse(0L);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? 0 : readTag(nbtData).g(key).orElse(0F);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? 0 : readTag(nbtData).h(key).orElse(0D);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? null : readTag(nbtData).i(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? null : readTag(nbtData).j(key).orElse(null);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? null : readTag(nbtData).k(key).orElse(null);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack handle = getHandle(craftItemStack);
        CustomData nbtData = customData(handle);
        return nbtData == null ? null : readTag(nbtData).l(key).orElse(null);
    }

    /**
     * Returns null when the stack has no CustomData. Otherwise the compound comes from mutableTag,
     * which adds no component at this point, so the compound returned lives inside the stack and
     * edits to it write through.
     */
    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack nmsStack = getHandle(craftItemStack);
        CustomData nbtData = customData(nmsStack);
        // getHandle is called again here; mutableTag gets the stack just checked for CustomData.
        return nbtData == null ? null : mutableTag(getHandle(craftItemStack)).m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack bukkitItem, String key, int type) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack nmsStack = getHandle(craftItemStack);
        CustomData nbtData = customData(nmsStack);
        return nbtData == null ? null : (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, type);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack bukkitItem, String key, int type) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        // Like getOrAddCompound, this may install a CustomData before NBT.compound.getOrAddList
        // runs.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, type);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack bukkitItem, String key, Object value) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        // Which value types are accepted is decided by NBT.compound.putTag, which runs inside
        // updateTag.
        updateTag(getHandle(craftItemStack), tag -> NBT.compound.putTag(tag, key, value));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack nmsStack = getHandle(craftItemStack);
        CustomData nbtData = customData(nmsStack);
        // False when there is no CustomData. Otherwise NBT.compound.getBoolean reads the compound
        // that readTag returns, while setBoolean writes through the compound's own a(key,
        // boolean).
        return nbtData != null && NBT.compound.getBoolean(readTag(nbtData), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack bukkitItem) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack nmsStack = getHandle(craftItemStack);
        CustomData nbtData = customData(nmsStack);
        // Returns null, not an empty set, when there is no CustomData.
        return nbtData != null ? readTag(nbtData).e() : null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack bukkitItem) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        ItemStack nmsStack = getHandle(craftItemStack);
        // A null handle, a stack for which a().e() holds, and a missing CustomData all count as
        // empty. Otherwise the CustomData's a() decides.
        if (nmsStack == null || nmsStack.a().e()) {
            return true;
        }
        CustomData nbtData = nmsStack.a(DataComponents.b);
        if (nbtData == null) return true;
        return nbtData.a();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack bukkitItem, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(bukkitItem);
        CustomData nbtData = customData(getHandle(craftItemStack));
        // Returns early, so updateTag is never called on a stack with no CustomData or a null
        // handle.
        if (nbtData == null) return;
        updateTag(getHandle(craftItemStack), tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound compound, NBTTagCompound toMerge) {
        // Works on two bare compounds, not stacks: the same a call the item merge makes on custom
        // data.
        compound.a(toMerge);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack original) {
        CraftItemStack craftItemStack = castToCraftItemStack(original);
        // Wraps the existing handle, not a copy, so the result reflects changes to original. An
        // original that is not a CraftItemStack fails the cast.
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack original) {
        // itemStackToCompound takes its copy through this method.
        return CraftItemStack.asNMSCopy(original);
    }

    /**
     * When parsing fails, the error is logged and parse yields an empty Optional, so the result is
     * null. The returned Bukkit stack is a copy.
     */
    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // A parse failure is logged inside parse, not thrown here.
        var itemStack = parse(MinecraftServer.getServer().bc(), compound);
        return itemStack.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack bukkitItem) {
        // Encodes a copy, so bukkitItem is not changed. save throws when the copy's f() holds.
        var nmsCopy = asNmsCopy(bukkitItem);
        return (NBTTagCompound) save(nmsCopy, MinecraftServer.getServer().bc());
    }

    /**
     * Malformed SNBT gives null, as does a well-formed compound that is not a valid item.
     */
    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String str) {
        try {
            // A CommandSyntaxException from MojangsonParser.a covers malformed text. Invalid items
            // come back as null from compoundToItemStack.
            return compoundToItemStack(MojangsonParser.a(str));
        } catch (CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        return bukkitItem instanceof CraftItemStack;
    }

    @Override
    public String toString(org.bukkit.inventory.ItemStack bukkitItem) {
        // Goes through itemStackToCompound, so it throws the same IllegalStateException from save.
        return NBT.compound.toString(itemStackToCompound(bukkitItem));
    }

    /**
     * registries.a(DynamicOpsNBT.a) supplies the ops that parse takes. resultOrPartial logs any
     * error and keeps a partial result when one exists; otherwise the Optional is empty.
     */
    public static Optional<ItemStack> parse(HolderLookup.a registries, NBTTagCompound tag) {
        return ItemStack.b.parse(registries.a(DynamicOpsNBT.a), tag)
                .resultOrPartial(error -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    /**
     * Stacks for which item.f() holds are refused before encoding. getOrThrow turns an encoding
     * error into an exception instead of a partial result.
     */
    public NBTBase save(ItemStack item, HolderLookup.a registries) {
        if (item.f()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }

        return ItemStack.b.encodeStart(registries.a(DynamicOpsNBT.a), item).getOrThrow();
    }
}
