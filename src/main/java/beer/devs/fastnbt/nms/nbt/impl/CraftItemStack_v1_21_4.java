/*
 * Lets Bukkit item stacks be read and edited as server-side stacks, through a compound tag held in
 * the CustomData component stored under DataComponents.b. Most operations cast the Bukkit stack to
 * CraftItemStack, fetch its server ItemStack with getHandle, and then take one of three routes.
 * Lookups go through readTag. Single writes go through updateTag, which hands a one-step consumer
 * to CustomData.a. Callers that keep a compound and go on editing it get mutableTag, which stores
 * a CustomData the stack owns. copyForEdit and applyEdit let a caller edit a detached copy and
 * then push its patch back onto the original. The remaining methods convert stacks to and from
 * compounds and SNBT, using the running server's registry access.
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
import org.bukkit.craftbukkit.v1_21_R3.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

public class CraftItemStack_v1_21_4 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {

    /**
     * Resolved once at class load with forced access, so getHandle can read the field reflectively
     * even when it is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Read only by internalTag; CustomDataField.resolve is given the component class, the tag
     * class and this class.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_4.class);
    /**
     * Set once by the static block below and fixed for the life of the class; it decides which
     * path readTag takes.
     */
    private static final boolean HAS_GET_UNSAFE;

    // Use CustomData#getUnsafe when available, otherwise read the tag field reflectively.
    static {
        // A local is needed because a static final field cannot be assigned inside both the try
        // and the catch; the compiler would reject that as a possible double assignment.
        boolean hasGetUnsafe;
        try {
            // getMethod finds only public methods, inherited ones included, so a non-public
            // getUnsafe counts as absent here.
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        } catch (NoSuchMethodException ignored) {
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    /**
     * Never creates or stores a component, which is why every getter uses it. On the reflective
     * path the result is the very compound object the CustomData holds, not a copy.
     */
    private static NBTTagCompound readTag(CustomData data) {
        return HAS_GET_UNSAFE ? data.e() : internalTag(data);
    }

    private static NBTTagCompound internalTag(CustomData data) {
        try {
            // A failed reflective read becomes an unchecked IllegalStateException, unlike
            // getHandle, which prints the error and returns null.
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * A null handle, from an empty stack's mirror or from a failed getHandle, is rejected before
     * any component is touched. Every typed setter, putTag and remove wrap a single change to the
     * tag in a consumer and pass it here together with the stack and DataComponents.b.
     */
    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> update) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, itemStack, update);
    }

    /**
     * The live compound inside the item's CustomData, created when absent and copied when the item
     * may share it with a copied stack, so writes to it change
     * the item with no write-back step. The component is read again after being set, so the
     * returned tag is the one the stored CustomData holds, not the compound passed to
     * CustomData.a. It always uses internalTag, even when HAS_GET_UNSAFE is true.
     */
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.a(DataComponents.b);
        // When CustomDataField.owns says no, a new CustomData is built from the current tag, or
        // from an empty compound if the stack has none, and stored. It is then registered with
        // CustomDataField.own, so a later call on the same stack can skip this branch.
        if (!CustomDataField.owns(itemStack, data)) {
            itemStack.b(DataComponents.b, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            data = itemStack.a(DataComponents.b);
            CustomDataField.own(itemStack, data);
        }
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * Must stay below FIELD_HANDLE, because static initializers run in source order and moving it
     * above would call getModifiers on a null field.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    /**
     * Reads the field directly when it is public. Otherwise it uses reflection, which can return
     * null after printing the error; an empty stack's mirror holds null too. editTag, hasNBT and
     * the getters check for that null, and the setters refuse it.
     */
    public static ItemStack getHandle(CraftItemStack itemStack) {
        if (IS_FIELD_HANDLE_PUBLIC)
            return itemStack.handle;
        try {
            return (ItemStack) FIELD_HANDLE.get(itemStack);
        } catch (IllegalAccessException e) {
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
            return null;
        }
    }

    /**
     * An unchecked cast: a plain Bukkit ItemStack throws ClassCastException. hasNBT checks with
     * NBT.isInstanceOfCraftItemStack before calling it.
     */
    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    /**
     * A CraftItemStack comes back as the same object, so edits change the caller's item. Any other
     * stack is copied to a server stack and wrapped, so edits land on the new mirror and not on
     * the stack that was passed in.
     */
    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack)
            return (CraftItemStack) itemStack;
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        // Same short cut as readForEdit for Craft stacks, but other stacks go through copyForEdit,
        // so any custom data they carry is rebuilt and registered with CustomDataField.own.
        if (itemStack instanceof CraftItemStack)
            return (CraftItemStack) itemStack;
        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // Always copies, even a CraftItemStack, so the returned mirror never shares a handle with
        // the argument.
        ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        CustomData data = copy.a(DataComponents.b);
        // When the copy carries custom data, it gets a fresh CustomData built from its tag,
        // registered through CustomDataField.own, the same ownership that mutableTag checks.
        if (data != null) {
            copy.b(DataComponents.b, CustomData.a(readTag(data)));
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        // Only a Craft original has a handle to patch in place; other stacks fall back to the
        // interface default.
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        // The value the draft's handle returns from d() is passed to restorePatch on the
        // original's handle. The draft is cast without a check, so it must be a CraftItemStack,
        // such as one from copyForEdit.
        getHandle((CraftItemStack) original).restorePatch(getHandle((CraftItemStack) draft).d());
    }

    /**
     * With create set, it returns the live compound from mutableTag and may store a new component.
     * Without it, it returns readTag's result, or null when there is no component or no handle; an
     * empty stack with create set throws.
     */
    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        ItemStack handle = getHandle((CraftItemStack) craftItem);
        if (handle == null) {
            if (create)
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            return null;
        }
        CustomData data = handle.a(DataComponents.b);
        return create ? mutableTag(handle) : data == null ? null : readTag(data);
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        // Only a CraftItemStack has a handle to change in place; any other stack is edited on a
        // server copy.
        boolean craft = itemStack instanceof CraftItemStack;
        ItemStack handle = craft ? getHandle((CraftItemStack) itemStack) : CraftItemStack.asNMSCopy(itemStack);
        CustomData data = handle.a(DataComponents.b);
        // Starts from an empty compound when the stack has no component; otherwise it starts from
        // whatever data.d() returns.
        NBTTagCompound working = data == null ? new NBTTagCompound() : data.d();
        modifier.accept(new NCompound(working));
        // When working.g() holds after the modifier runs, the component is removed through
        // handle.d instead of being stored.
        if (working.g())
            handle.d(DataComponents.b);
        else
            handle.b(DataComponents.b, CustomData.a(working));
        // A non-Craft stack has no handle, so the result reaches it only through the item meta of
        // a mirror around the edited copy.
        if (!craft)
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        // A non-Craft stack cannot be inspected for components, so the answer falls back to
        // whether it has item meta; a null stack gives false.
        if (!NBT.isInstanceOfCraftItemStack(itemStack))
            return itemStack != null && itemStack.hasItemMeta();
        ItemStack handle = getHandle(CraftItemStack_v1_21_4.castToCraftItemStack(itemStack));
        if (handle == null)
            return false;
        return handle.b(DataComponents.b);
    }


    /**
     * Compares the stack's value for the type with the value itemStack.c() gives for that same
     * type.
     */
    private <T> boolean isDefaultComponentValue(ItemStack itemStack, DataComponentType<T> type) {
        return itemStack.a(type).equals(itemStack.c().a(type));
    }

    <T> void simpleMergeComponent(ItemStack target, ItemStack source, DataComponentType<T> type) {
        // The source's value is copied only when source.b(type) holds and that value differs from
        // the one c() gives; otherwise the target keeps its own value for that type.
        if (source.b(type) && !isDefaultComponentValue(source, type)) {
            target.b(type, source.a(type));
        }
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CraftItemStack other = CraftItemStack_v1_21_4.castToCraftItemStack(otherItem);

        ItemStack dest = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        ItemStack src = CraftItemStack_v1_21_4.getHandle(other);

        // Custom data goes through updateTag with the same tag.a call that merge(NBTTagCompound,
        // NBTTagCompound) uses, so dest keeps its own compound and src's tag is folded into it.
        if (src.b(DataComponents.b))
            updateTag(dest, tag -> tag.a(readTag(src.a(DataComponents.b))));
        // DataComponents.b is skipped because simpleMergeComponent would set dest's component to
        // src's whole value and undo the step above.
        for (DataComponentType<?> type : src.a().b())
            if (type != DataComponents.b)
                this.simpleMergeComponent(dest, src, type);
    }


    /**
     * Every setter follows the same path: cast, getHandle, then updateTag with one put. A
     * non-Craft stack fails the cast, and a null handle makes updateTag throw.
     */
    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        // Lists use tag.b here and tag.c in setLongList, not the tag.a overloads the scalar and
        // array setters use.
        updateTag(handle, tag -> tag.b(key, value));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.c(key, value));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    /**
     * Returns false when there is no component, without creating one, because readTag never stores
     * anything.
     */
    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return false;
        return readTag(data).e(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = getHandle(craftItemStack).a(DataComponents.b);
        if (data == null)
            return false;
        return readTag(data).b(key);
    }

    @Nullable
    @Override
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        return readTag(data).a(key);
    }

    /**
     * Numeric getters return 0 when there is no handle or no custom data, so to a caller a missing
     * component looks the same as a stored zero.
     */
    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return 0;
        return readTag(data).f(key);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return 0;
        return readTag(data).g(key);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return 0;
        return readTag(data).h(key);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return 0;
        return readTag(data).i(key);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return 0;
        return readTag(data).j(key);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return 0;
        return readTag(data).k(key);
    }

    /**
     * String and array getters return null instead of 0 when there is no component.
     */
    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        return readTag(data).l(key);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        return readTag(data).m(key);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        return readTag(data).n(key);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        return readTag(data).o(key);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        // Unlike the other getters, this one reads through mutableTag, so on a stack that already
        // has custom data it can replace that component with an owned copy.
        return mutableTag(CraftItemStack_v1_21_4.getHandle(craftItemStack)).p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        // Always goes through mutableTag, so a stack with no custom data gets an empty component
        // first, and an empty stack throws.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(CraftItemStack_v1_21_4.getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null)
            return null;
        // Reached only when custom data exists, but like getCompound it reads through mutableTag
        // rather than readTag.
        return (NBTTagList) NBT.compound.getList(mutableTag(CraftItemStack_v1_21_4.getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(CraftItemStack_v1_21_4.getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        // The value is typed Object and is handed unchanged to NBT.compound.putTag inside
        // updateTag's consumer.
        updateTag(CraftItemStack_v1_21_4.getHandle(craftItemStack), tag -> NBT.compound.putTag(tag, key, value));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null)
            return false;
        // Returns false for a missing component; otherwise NBT.compound.getBoolean reads the tag.
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        // Returns null, not an empty set, when there is no custom data; the set comes from
        // readTag(data).e().
        if (data != null)
            return readTag(data).e();
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_21_4.getHandle(craftItemStack);
        // A null handle or a true handle.a().e() counts as empty before the component is looked
        // up.
        if (handle == null || handle.a().e())
            return true;
        CustomData data = handle.a(DataComponents.b);
        if (data == null)
            return true;
        // With the component present, the answer is data.c(), so a component that exists can still
        // count as empty.
        return data.c();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        // Does nothing when there is no component, so removing a key never creates custom data.
        if (data == null)
            return;
        updateTag(CraftItemStack_v1_21_4.getHandle(craftItemStack), tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // Changes handle in place with otherHandle's contents; otherHandle is only read.
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = CraftItemStack_v1_21_4.castToCraftItemStack(itemStack);
        // Wraps the same server stack again rather than copying it, so edits through the new
        // mirror and through the argument reach one handle.
        return CraftItemStack.asCraftMirror(CraftItemStack_v1_21_4.getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // This needs a running server. The result is null when the compound does not parse to an
        // item.
        Optional<ItemStack> parsed = ItemStack.a(MinecraftServer.getServer().ba(), compound);
        // asBukkitCopy gives a stack detached from the parsed server stack.
        return parsed.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        ItemStack nmsCopy = asNmsCopy(itemStack);
        // Needs a running server, like compoundToItemStack, and works on a server copy, so the
        // passed stack is left as it was.
        return (NBTTagCompound) nmsCopy.a(MinecraftServer.getServer().ba());
    }

    /**
     * A syntax error in the string gives null, as does a well-formed compound that is not an
     * item.
     */
    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            return compoundToItemStack(MojangsonParser.a(snbt));
        } catch (CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        // instanceof makes a null argument give false rather than throw.
        return bukkitItem instanceof CraftItemStack;
    }

    @Override
    public String toString(org.bukkit.inventory.ItemStack itemStack) {
        // Builds its text through itemStackToCompound, so it copies the stack and needs a running
        // server.
        return NBT.compound.toString(itemStackToCompound(itemStack));
    }
}
