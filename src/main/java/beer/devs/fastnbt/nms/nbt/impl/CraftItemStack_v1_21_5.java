/*
 * Reads and writes keys in the custom-data compound of the server-side item stack behind a
 * CraftBukkit item wrapper. Every accessor first turns the Bukkit stack into a CraftItemStack and
 * takes its server stack through getHandle. Reads take the compound from the stack's CustomData
 * through readTag. Single-key writes go through updateTag with a consumer, while getters that hand
 * out a compound or list for the caller to fill go through mutableTag. copyForEdit and applyEdit
 * work as a pair: the first gives a draft with its own CustomData, and the second passes the
 * draft's state back onto the original server stack through restorePatch. The reflective handles
 * and capability flags are static, resolved once at class load, and shared by all calls.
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
import org.bukkit.craftbukkit.v1_21_R4.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Binds the interface's list, compound and craft-stack type parameters to NBTTagList,
 * NBTTagCompound and CraftItemStack, which is why results of the generic NBT.compound helpers can
 * be cast to these concrete types below.
 */
public class CraftItemStack_v1_21_5 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {

    /**
     * forceAccess is true, so FIELD_HANDLE.get in getHandle can read the handle field even when it
     * is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(
            CraftItemStack.class, "handle", true);
    /**
     * The compound field inside CustomData, read by internalTag. readTag uses it only when no
     * public getUnsafe method was found; mutableTag reads it directly in every case.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(
            CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_5.class);
    private static final boolean HAS_GET_UNSAFE;

    static {
        // A local is needed because a static final field must be definitely assigned exactly once,
        // and assigning it in both the try and the catch would not compile.
        boolean hasGetUnsafe;
        try {
            // getMethod sees only public methods, so a non-public getUnsafe also leaves the flag
            // false.
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    /**
     * Must stay below FIELD_HANDLE, because static fields initialise in textual order and
     * FIELD_HANDLE has to be set before its modifiers are read.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    // Reads the current custom-data tag without copying: through the unsafe
    // getter when it exists, otherwise by reflecting the tag field.
    private static NBTTagCompound readTag(CustomData data) {
        // The branch is fixed by HAS_GET_UNSAFE at class load, so each call costs one boolean
        // test.
        return HAS_GET_UNSAFE ? data.e() : internalTag(data);
    }
    private static NBTTagCompound internalTag(CustomData data) {
        try {
            // Unlike getHandle, an access failure here is rethrown as IllegalStateException
            // instead of being turned into null, so callers never get a null tag from a failed
            // read.
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    // Applies a transform to the item's custom-data tag through
    // CustomData.a(DataComponentType, ItemStack, Consumer<NBTTagCompound>).
    // NBTTagCompound mutators (putX/remove/merge) may be called directly on the
    // tag passed to the consumer.
    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> update) {
        // A null stack is the empty-mirror case from getHandle. Failing here makes every setter
        // throw instead of having nothing to write to.
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, itemStack, update);
    }

    // Returns the item's own custom-data tag, creating an empty custom-data
    // component when the item has none, or a copy when it may share its
    // component with a copied stack (used by getOrAdd* entry points, which
    // must never return a tag detached from the item).
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        // The existing CustomData, which may be null, is read before the ownership check so its
        // tag can seed the replacement.
        CustomData data = itemStack.a(DataComponents.b);
        if (!CustomDataField.owns(itemStack, data)) {
            // A fresh empty compound is used when the stack has no CustomData, so the caller still
            // gets a tag that is attached to the stack.
            itemStack.b(DataComponents.b, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            // The value is read again after it is set, so the instance recorded with own is the
            // one the stack actually holds rather than the local built for the call.
            data = itemStack.a(DataComponents.b);
            CustomDataField.own(itemStack, data);
        }
        // internalTag is used instead of readTag, so the field of the stored CustomData is
        // returned even when getUnsafe exists.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * On the reflective path an IllegalAccessException is only printed and null is returned; an
     * empty stack's mirror holds null too. Callers must cope with a null handle.
     */
    public static ItemStack getHandle(CraftItemStack craftItemStack) {
        // When the field is public it is read directly, which skips reflection.
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        }

        try {
            return (net.minecraft.world.item.ItemStack) FIELD_HANDLE.get(craftItemStack);
        } catch (IllegalAccessException e) {
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
            return null;
        }
    }

    /**
     * Any non-null stack that is not a CraftItemStack throws ClassCastException here. This is why
     * the per-key accessors below need a CraftItemStack argument.
     */
    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        // FYI: This CAN be null
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    /**
     * A CraftItemStack is returned as it is, so edits reach the caller's own stack. Any other
     * stack is copied to a server stack and wrapped, so edits land on that new mirror and not on
     * the argument.
     */
    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack) {
            return (CraftItemStack) itemStack;
        }

        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        // Passes CraftItemStack through unchanged like readForEdit, but a plain Bukkit stack goes
        // through copyForEdit, so its wrapper also gets a CustomData of its own.
        if (itemStack instanceof CraftItemStack) {
            return (CraftItemStack) itemStack;
        }

        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // The stack is copied first, so the draft is detached from the argument whether or not the
        // argument is a CraftItemStack.
        ItemStack nmsStack = CraftItemStack.asNMSCopy(itemStack);
        CustomData customData = nmsStack.a(DataComponents.b);

        if (customData != null) {
            NBTTagCompound compound = readTag(customData);
            // A newly built CustomData replaces the one carried over by the copy. Recording it
            // with CustomDataField.own lets later mutableTag calls on this draft find it owned and
            // skip building another one.
            nmsStack.b(DataComponents.b, CustomData.a(compound));
            // customData(nmsStack) reads the instance the stack now stores, in the same way
            // mutableTag re-reads after setting.
            CustomDataField.own(nmsStack, customData(nmsStack));
        }

        // asCraftMirror wraps nmsStack without copying, so edits made through the returned draft
        // reach nmsStack.
        return CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        // A non-craft original has no server stack to patch, so the interface's default handling
        // is used.
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }

        CraftItemStack originalStack = (CraftItemStack) original;
        // draft is cast without a check. Drafts from copyForEdit, readForEdit or convertToCraft
        // fit, since each of them returns a CraftItemStack.
        CraftItemStack draftStack = (CraftItemStack) draft;

        // The original's own server stack is updated through restorePatch with the draft's d(),
        // and no new stack is made, so existing references to original stay valid.
        getHandle(originalStack).restorePatch(getHandle(draftStack).d());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        // Returns the item's custom-data tag; with create, an empty custom-data
        // component is added first when the item has none.
        ItemStack nms = getHandle(castToCraftItemStack(craftItem));
        if (nms == null) { // CraftItemStack can carry no NMS stack (empty/air).
            if (create) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }

        // This value is used only by the plain read path below; the create path lets mutableTag
        // read the component again.
        CustomData customData = nms.a(DataComponents.b);

        if (create) {
            // Creating and taking ownership happen inside mutableTag, so the returned compound is
            // the one stored on the stack.
            return mutableTag(nms);
        }

        if (customData == null) {
            return null;
        }

        // With create false nothing is added: a stack without CustomData gives null, and an
        // existing component's tag is returned through readTag.
        return readTag(customData);
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, java.util.function.Consumer<NCompound> modifier) {
        boolean craft = itemStack instanceof CraftItemStack;
        // A craft stack is edited on its own server stack. Any other stack is edited on a server
        // copy, and the result is copied back at the end.
        ItemStack nms = craft ? getHandle(castToCraftItemStack(itemStack)) : CraftItemStack.asNMSCopy(itemStack);
        CustomData customData = nms.a(DataComponents.b);
        // With no CustomData the modifier starts from a fresh empty compound.
        NBTTagCompound tag = customData == null ? new NBTTagCompound() : customData.d();

        // The modifier sees the tag through an NCompound wrapper and changes it in place before
        // anything is stored.
        modifier.accept(new NCompound(tag));

        // The component is then either cleared or set to a new CustomData wrapping the edited tag.
        // Both branches write the component back, so the modifier's changes are stored on nms.
        if (tag.j()) {
            nms.e(DataComponents.b);
        } else {
            nms.b(DataComponents.b, CustomData.a(tag));
        }

        if (!craft) {
            // Only the item meta of the edited copy is copied back, which is how a plain Bukkit
            // stack receives the result.
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(nms).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        // A plain Bukkit stack has no server stack to inspect, so any item meta counts as NBT, and
        // a null stack gives false.
        if (!NBT.isInstanceOfCraftItemStack(itemStack))
            return itemStack != null && itemStack.hasItemMeta();

        ItemStack nms = getHandle(castToCraftItemStack(itemStack));
        // An empty mirror has no server stack, so it reports no NBT.
        if (nms == null) {
            return false;
        }

        return nms.c(DataComponents.b);
    }

    private <T> boolean isDefaultComponentValue(ItemStack itemStack, DataComponentType<T> type) {
        // The current value is compared with equals against the value looked up through
        // itemStack.c() for the same type.
        T currentValue = itemStack.a(type);
        T defaultValue = itemStack.c().a(type);

        return currentValue.equals(defaultValue);
    }

    <T> void simpleMergeComponent(ItemStack target, ItemStack source, DataComponentType<T> type) {
        // Types the source lacks, and types whose value equals the one from
        // isDefaultComponentValue, are skipped. Only other values are copied.
        if (!source.c(type) || isDefaultComponentValue(source, type))
            return;

        T sourceValue = source.a(type);
        // The target's value for this type is replaced with the source's object, not combined with
        // it.
        target.b(type, sourceValue);
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack item = castToCraftItemStack(itemStack);
        CraftItemStack otherCraftItem = castToCraftItemStack(otherItem);

        ItemStack internal = getHandle(item);
        ItemStack otherInternal = getHandle(otherCraftItem);

        // Custom data is not copied as a whole: the other stack's tag is handed to a(...) on the
        // target's tag inside updateTag, so keys the target already has but the other lacks are
        // kept.
        if (otherInternal.c(DataComponents.b)) {
            updateTag(internal,
                    tag -> tag.a(readTag(otherInternal.a(DataComponents.b))));
        }

        for (DataComponentType<?> type : otherInternal.a().b()) {
            // The custom-data type is skipped here because the block above already handled it, and
            // simpleMergeComponent would otherwise replace the target's whole value.
            if (type == DataComponents.b)
                continue;

            simpleMergeComponent(internal, otherInternal, type);
        }
    }

    /**
     * The setters below share one shape: cast, take the handle, and write a single key through
     * updateTag. The item must be a CraftItemStack; updateTag refuses a null handle.
     */
    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        net.minecraft.world.item.ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // UUID encoding is left to NBTUtilsModern_v1_21_5.putUUID, and getUUID reads it back with
        // the matching helper.
        updateTag(internalItem, tag -> NBTUtilsModern_v1_21_5.putUUID(tag, key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // The list is unboxed into an int[] and written with the same call setIntArray uses, so it
        // reads back through getIntArray. For example, [1, 2, 3] becomes int[]{1, 2, 3}. A null
        // element throws NullPointerException while unboxing, inside the consumer.
        updateTag(internalItem,
                tag -> tag.a(key, value.stream().mapToInt(i -> i).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // The list is unboxed into a long[] and written with the same call setLongArray uses, so
        // it reads back through getLongArray. A null element throws NullPointerException while
        // unboxing.
        updateTag(internalItem,
                tag -> tag.a(key, value.stream().mapToLong(l -> l).toArray()));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        updateTag(internalItem, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // customData returns null for an empty mirror too, so reads on an empty stack report
        // absence instead of throwing the way the setters do.
        CustomData customData = customData(internalItem);
        if (customData == null) {
            return false;
        }

        // Reading does not create a component, so hasKey leaves a stack without custom data
        // unchanged.
        return readTag(customData).b(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        // true only when getUUID's helper decodes a value, so a key holding a value the helper
        // does not return as a UUID counts as absent.
        return getUUID(itemStack, key) != null;
    }

    @Nullable
    @Override
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return null;
        }

        return NBTUtilsModern_v1_21_5.getUUID(readTag(customData), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return 0;
        }
        // A missing key, a missing CustomData and an empty mirror all give 0, so a stored 0 looks
        // the same as absence; hasKey tells them apart. The same holds for the other numeric
        // getters below.
        return readTag(customData).c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return 0;
        }
        return readTag(customData).d(key).orElse((short) 0);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return 0;
        }
        return readTag(customData).e(key).orElse(0);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return 0;
        }
        return readTag(customData).f(key).orElse(0L);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return 0;
        }
        return readTag(customData).g(key).orElse(0F);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return 0;
        }
        return readTag(customData).h(key).orElse(0.0);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return null;
        }
        // A missing key gives null here and in the array getters below, unlike the numeric
        // getters, which give 0.
        return readTag(customData).i(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return null;
        }
        return readTag(customData).j(key).orElse(null);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return null;
        }
        return readTag(customData).k(key).orElse(null);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return null;
        }
        return readTag(customData).l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        // Nothing is created when the stack has no CustomData. When it has one, mutableTag may
        // still replace it with an owned CustomData, even though this is a read.
        if (customData == null) {
            return null;
        }
        // Taken from the item's own tag: callers write into the returned
        // compound (NBTTagCompound.put, etc.).
        return mutableTag(internalItem).m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        // Unlike getCompound this creates custom data. An empty mirror makes mutableTag throw
        // IllegalStateException.
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Force-create the custom-data tag and fetch or add the subcompound on
        // the item's own tag via the generic NBTTagCompound path, so writes into
        // the returned compound reach the item.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        // As in getCompound, a stack without CustomData gives null without creating anything.
        // Otherwise the list is looked up by typeID on the owned tag.
        if (customData == null) {
            return null;
        }
        return (NBTTagList) NBT.compound.getList(mutableTag(internalItem), key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // mutableTag throws IllegalStateException when internalItem is null, so this needs a
        // non-empty CraftItemStack.
        ItemStack internalItem = getHandle(craftItemStack);

        // Item's own tag via the generic path so callers can write into the
        // returned list (append compounds etc.). See getOrAddCompound.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(internalItem), key, typeID);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // Route through the generic compound helper, applied to the item's
        // custom-data tag via updateTag.
        updateTag(internalItem, tag -> NBT.compound.putTag(tag, key, value));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            return false;
        }
        // Boolean decoding is left to the generic compound helper. An absent component or an empty
        // mirror gives false.
        return NBT.compound.getBoolean(readTag(customData), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData != null) {
            NBTTagCompound tag = readTag(customData);
            // Nothing here copies the key set; it is taken from the tag that readTag returns.
            return tag.e();
        }

        // Returns null, not an empty set, when there is no CustomData or the mirror is empty.
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // An empty mirror, or a stack whose a().e() reports true, counts as empty before
        // CustomData is checked.
        if (internalItem == null || internalItem.a().e()) {
            return true;
        }

        CustomData customData = internalItem.a(DataComponents.b);
        if (customData == null) {
            // A stack that has no CustomData counts as empty even if it carries other components.
            return true;
        }

        return customData.c(); // isEmpty
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        CustomData customData = customData(internalItem);
        if (customData == null) {
            // The early return means removing from a stack without custom data neither creates a
            // component nor throws for an empty mirror, which updateTag alone would do.
            return;
        }

        updateTag(internalItem, tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // Uses the same a(...) call that merge uses on item tags, so handle is changed in place
        // and otherHandle is left as it is.
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack internalItem = getHandle(craftItemStack);

        // The same server stack is wrapped in a new mirror without copying, so edits through
        // either wrapper affect one stack.
        return CraftItemStack.asCraftMirror(internalItem);
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // A server instance must exist, since the parse uses MinecraftServer.getServer().ba().
        Optional<ItemStack> nmsStack = ItemStack.a(
                MinecraftServer.getServer().ba(), compound);

        // An empty parse result becomes null, and asBukkitCopy gives a Bukkit stack detached from
        // the parsed server stack.
        return nmsStack.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        // Works on a copy, so serialising never changes the caller's stack. It also needs a server
        // instance for ba().
        ItemStack nmsStack = asNmsCopy(itemStack);
        return (NBTTagCompound) nmsStack.a(MinecraftServer.getServer().ba());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // Malformed SNBT gives null, the same result compoundToItemStack gives when parsing
            // yields no stack, so callers cannot tell the two apart.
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
        // Formats the whole serialised stack, not just its custom data, using the generic compound
        // helper.
        return NBT.compound.toString(itemStackToCompound(itemStack));
    }
}
