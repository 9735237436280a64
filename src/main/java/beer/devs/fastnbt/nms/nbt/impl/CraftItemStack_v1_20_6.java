/*
 * Reads and writes the CustomData component (DataComponents.b) of the server item stacks behind
 * this build's CraftItemStack, implementing ICraftItemStack for it. Most accessors cast the Bukkit
 * stack, take its server stack from the handle field, and then either read the compound through
 * readTag or write through updateTag or mutableTag. readTag's path is fixed once at class load by
 * probing CustomData for a getUnsafe method. mutableTag first makes sure the stack holds a
 * CustomData registered through CustomDataField as its own, then returns the compound stored in
 * that component, so edits land in it directly. Getters that go through customData give 0, false
 * or null when the component is missing, while setters throw for a mirror with no server stack.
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
import org.jetbrains.annotations.Nullable;

public class CraftItemStack_v1_20_6 implements ICraftItemStack<
        NBTTagList,
        NBTTagCompound,
        org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack> {

    /**
     * Looked up with forceAccess true, so getHandle can still read it reflectively when it is not
     * public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.class, "handle", true);
    /**
     * The compound-typed field of CustomData, found by CustomDataField; internalTag reads it
     * reflectively.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(CustomData.class, NBTTagCompound.class, CraftItemStack_v1_20_6.class);
    /**
     * Set only by the static block below, so readTag's branch never changes after class load.
     */
    private static final boolean HAS_GET_UNSAFE;
    /**
     * When true, getHandle reads craftItemStack.handle directly and skips reflection.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    static {
        boolean hasGetUnsafe;
        try {
            // getMethod finds only public methods, inherited ones included; the result is
            // discarded because only its presence matters.
            CustomData.class.getMethod("getUnsafe");
            hasGetUnsafe = true;
        }
        catch (final NoSuchMethodException ignored) {
            // Without the method, readTag falls back to the reflected field.
            hasGetUnsafe = false;
        }
        HAS_GET_UNSAFE = hasGetUnsafe;
    }

    private static NBTTagCompound readTag(final CustomData customData) {
        // Both branches return a compound for reading; writers use mutableTag or updateTag
        // instead.
        return HAS_GET_UNSAFE ? customData.d() : internalTag(customData);
    }

    private static NBTTagCompound internalTag(final CustomData customData) {
        try {
            // Reflection returns the object stored in the field itself, so a caller holding it
            // sees and makes changes to the component's live compound.
            return (NBTTagCompound)FIELD_CUSTOM_DATA_TAG.get(customData);
        }
        catch (final IllegalAccessException ex) {
            // The checked exception is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException("Error reading CustomData tag field.", ex);
        }
    }

    private static void updateTag(final ItemStack itemStack, final Consumer<NBTTagCompound> updater) {
        // A null handle comes from an empty stack's mirror or a failed getHandle, and there is
        // nothing to attach a component to.
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        // The stack and the updater are handed to CustomData.a together with the component type;
        // every setter, putTag, remove and merge write through here.
        CustomData.a(DataComponents.b, itemStack, updater);
    }

    /**
     * When the stack has no CustomData component of its own (none, or one it may share with a
     * copied stack), one built from a copy of its compound, or an empty one, is set first.
     * It is then fetched again, so the returned compound is taken from whatever the stack now
     * holds. Calling this therefore adds the component as a side effect.
     */
    private static NBTTagCompound mutableTag(final ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.a(DataComponents.b);
        // Ownership is kept by CustomDataField, the same registry copyForEdit records into, so a
        // stack copied by copyForEdit passes this check and keeps its component.
        if (!CustomDataField.owns(itemStack, data)) {
            itemStack.b(DataComponents.b, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            data = itemStack.a(DataComponents.b);
            CustomDataField.own(itemStack, data);
        }
        // internalTag is used even when HAS_GET_UNSAFE is true, so the caller always gets the
        // object held in the field.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * On IllegalAccessException this prints the stack trace and returns null instead of throwing.
     * editTag, hasNBT and the getters check for that null, which an empty stack's mirror also has.
     */
    public static ItemStack getHandle(final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack) {
        // The compiled code names handle directly, so this path is taken only when the field is
        // public.
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        }
        try {
            return (ItemStack)FIELD_HANDLE.get(craftItemStack);
        }
        catch (final IllegalAccessException ex) {
            new RuntimeException("Error reading handle field of CraftItemStack.", ex).printStackTrace();
            return null;
        }
    }

    public static org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack castToCraftItemStack(final org.bukkit.inventory.ItemStack bukkitItem) {
        // An unchecked cast: any other ItemStack type throws ClassCastException here.
        return (org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack)bukkitItem;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack readForEdit(final org.bukkit.inventory.ItemStack itemStack) {
        // A CraftItemStack is returned as is, so edits through it change the caller's stack.
        if (itemStack instanceof org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack) {
            return (org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack)itemStack;
        }
        // Any other stack is copied to a server stack and wrapped, so edits never reach the
        // argument.
        return org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asCraftMirror(org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack convertToCraft(final org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack) {
            return (org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack)itemStack;
        }
        // Unlike readForEdit, non-craft stacks go through copyForEdit, which also gives the copy
        // its own CustomData.
        return this.copyForEdit(itemStack);
    }

    @Override
    public org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack copyForEdit(final org.bukkit.inventory.ItemStack itemStack) {
        // Even a CraftItemStack argument is copied, so the returned mirror never shares a server
        // stack with the caller's.
        final ItemStack nmsStack = org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
        final CustomData data = nmsStack.a(DataComponents.b);
        if (data != null) {
            // The copied component is replaced with one built from its compound and then
            // registered as owned, so a later mutableTag on this copy does not swap it again.
            nmsStack.b(DataComponents.b, CustomData.a(readTag(data)));
            CustomDataField.own(nmsStack, customData(nmsStack));
        }
        // A stack without the component is wrapped unchanged; mutableTag creates one on the first
        // write.
        return org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asCraftMirror(nmsStack);
    }

    @Override
    public void applyEdit(final org.bukkit.inventory.ItemStack itemStack, final org.bukkit.inventory.ItemStack draft) {
        // Non-craft targets fall back to the interface's default behaviour.
        if (!(itemStack instanceof org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftStack)) {
            ICraftItemStack.super.applyEdit(itemStack, draft);
            return;
        }
        // The draft is cast without a check, so it must be a CraftItemStack; the value its
        // handle's d() returns is passed to restorePatch on the target's handle.
        getHandle(craftStack).restorePatch(getHandle(this.castToCraftItemStack(draft)).d());
    }

    @Override
    public Object editTag(final org.bukkit.inventory.ItemStack itemStack, final boolean createIfMissing) {
        final ItemStack nmsStack = getHandle(this.castToCraftItemStack(itemStack));
        if (nmsStack == null) {
            if (createIfMissing) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }
        else {
            final CustomData data = nmsStack.a(DataComponents.b);
            // With createIfMissing the component is added if absent, so a caller only inspecting
            // should pass false; without it the stack is not changed and null means no component.
            return createIfMissing ? mutableTag(nmsStack) : ((data == null) ? null : readTag(data));
        }
    }

    @Override
    public void modifyCustomData(final org.bukkit.inventory.ItemStack itemStack, final Consumer<NCompound> modifier) {
        final boolean craftStack = itemStack instanceof org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack;
        // A CraftItemStack is edited in place through its handle; any other stack is edited on a
        // server copy whose result is written back below.
        final ItemStack nmsStack = craftStack ? getHandle(this.castToCraftItemStack(itemStack)) : org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
        final CustomData data = nmsStack.a(DataComponents.b);
        // Without the component the modifier starts from a fresh compound; the tag is set back
        // afterwards either way.
        final NBTTagCompound tag = (data == null) ? new NBTTagCompound() : data.c();
        modifier.accept(new NCompound(tag));
        // When tag.g() is true the component is removed with c, otherwise a new CustomData built
        // from the tag is set.
        if (tag.g()) {
            nmsStack.c(DataComponents.b);
        }
        else {
            nmsStack.b(DataComponents.b, CustomData.a(tag));
        }
        if (!craftStack) {
            // A non-craft stack has no server stack of its own, so the change reaches it only
            // through the meta copied from a mirror of the edited copy.
            itemStack.setItemMeta(org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asCraftMirror(nmsStack).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(final org.bukkit.inventory.ItemStack bukkitStack) {
        if (!NBT.isInstanceOfCraftItemStack(bukkitStack)) {
            // For a non-craft stack, having item meta is the answer given; null gives false.
            return bukkitStack != null && bukkitStack.hasItemMeta();
        }
        final ItemStack item = getHandle(this.castToCraftItemStack(bukkitStack));
        // A null handle, from an empty mirror or a failed getHandle, counts as having no data.
        if (item == null) {
            return false;
        }
        return item.b(DataComponents.b);
    }

    private <T> boolean isDefaultComponentValue(final ItemStack itemStack, final DataComponentType<T> dataComponentType) {
        // Compares the stack's value for the type with the value for the same type in the map c()
        // returns; it is called only after b(type) was true.
        return itemStack.a(dataComponentType).equals(itemStack.c().a(dataComponentType));
    }

    <T> void simpleMergeComponent(final ItemStack destination, final ItemStack source, final DataComponentType<T> dataComponentType) {
        // Copies the source's value only when the source has the type and it differs from that
        // default, so a source holding just the default leaves the destination's own value in
        // place.
        if (source.b(dataComponentType)) {
            if (!isDefaultComponentValue(source, dataComponentType)) {
                destination.b(dataComponentType, source.a(dataComponentType));
            }
        }
    }

    /**
     * Data flows from source into target: the DataComponents.b compound of source's handle is
     * merged into target's handle through updateTag. Then each other type listed by source's
     * a().b() is copied onto target.
     */
    @Override
    public void merge(final org.bukkit.inventory.ItemStack target, final org.bukkit.inventory.ItemStack source) {
        // Both stacks are cast without a check and must be CraftItemStacks.
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftTarget = this.castToCraftItemStack(target);
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftSource = this.castToCraftItemStack(source);
        final ItemStack destinationItem = getHandle(craftTarget);
        final ItemStack sourceItem = getHandle(craftSource);
        // Without the component on the source, the target's compound is left untouched and never
        // created.
        if (sourceItem.b(DataComponents.b)) {
            // tag.a merges the source compound into the target's, so keys missing from source keep
            // their target values and shared keys take source's.
            updateTag(destinationItem, tag -> tag.a(readTag(sourceItem.a(DataComponents.b))));
        }
        // Copy every other component that differs from the item's default value
        for (final DataComponentType<?> type : sourceItem.a().b()) {
            // DataComponents.b is skipped here because it was already merged key by key above, and
            // copying it wholesale would drop target's existing keys.
            if (type != DataComponents.b) {
                simpleMergeComponent(destinationItem, sourceItem, type);
            }
        }
    }

    @Override
    public void setByte(final org.bukkit.inventory.ItemStack itemStack, final String key, final byte value) {
        // Every setter follows this pattern: cast, take the handle, then put the key through
        // updateTag, which throws IllegalStateException when the handle is null.
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setShort(final org.bukkit.inventory.ItemStack itemStack, final String key, final short value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setInt(final org.bukkit.inventory.ItemStack itemStack, final String key, final int value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setLong(final org.bukkit.inventory.ItemStack itemStack, final String key, final long value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setUUID(final org.bukkit.inventory.ItemStack itemStack, final String key, final UUID value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setFloat(final org.bukkit.inventory.ItemStack itemStack, final String key, final float value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setDouble(final org.bukkit.inventory.ItemStack itemStack, final String key, final double value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setString(final org.bukkit.inventory.ItemStack itemStack, final String key, final String value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(final org.bukkit.inventory.ItemStack itemStack, final String key, final byte[] value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(final org.bukkit.inventory.ItemStack itemStack, final String key, final int[] value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(final org.bukkit.inventory.ItemStack itemStack, final String key, final List<Integer> value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        // The list overload of the compound is b, not a.
        updateTag(handle, tag -> tag.b(key, value));
    }

    @Override
    public void setLongArray(final org.bukkit.inventory.ItemStack itemStack, final String key, final long[] value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(final org.bukkit.inventory.ItemStack itemStack, final String key, final List<Long> value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        // The long list goes through the compound's c overload.
        updateTag(handle, tag -> tag.c(key, value));
    }

    @Override
    public void setBoolean(final org.bukkit.inventory.ItemStack itemStack, final String key, final boolean value) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        // A missing component answers false without creating one.
        return data != null && readTag(data).e(key);
    }

    @Override
    public boolean hasUUID(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = handle.a(DataComponents.b);
        // Unlike the other readers, the component is read from the handle directly, not through
        // customData.
        return data != null && readTag(data).b(key);
    }

    @Nullable
    @Override
    public UUID getUUID(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        // Null when there is no component; otherwise the compound's a(key) decides the result for
        // an absent key.
        return (data == null) ? null : readTag(data).a(key);
    }

    @Override
    public byte getByte(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        // Without the component the getters give 0, 0.0, false or null; for an absent key the
        // compound's own getter decides.
        return (data == null) ? 0 : readTag(data).f(key);
    }

    @Override
    public short getShort(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? 0 : readTag(data).g(key);
    }

    @Override
    public int getInt(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? 0 : readTag(data).h(key);
    }

    @Override
    public long getLong(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? 0L : readTag(data).i(key);
    }

    @Override
    public float getFloat(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? 0.0f : readTag(data).j(key);
    }

    @Override
    public double getDouble(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? 0.0 : readTag(data).k(key);
    }

    @Override
    public String getString(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? null : readTag(data).l(key);
    }

    @Override
    public byte[] getByteArray(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? null : readTag(data).m(key);
    }

    @Override
    public int[] getIntArray(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? null : readTag(data).n(key);
    }

    @Override
    public long[] getLongArray(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        return (data == null) ? null : readTag(data).o(key);
    }

    @Override
    public NBTTagCompound getCompound(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        // Only reached when a component exists, so a stack without one is never given one here;
        // with one, the stack may get an owned copy through mutableTag, and the child is taken
        // from the live tag, not from readTag.
        return (data == null) ? null : mutableTag(getHandle(craftItemStack)).p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Always goes through mutableTag, so it adds the component when absent and throws for a
        // null handle.
        return (NBTTagCompound)NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(final org.bukkit.inventory.ItemStack itemStack, final String key, final int id) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        // Like getCompound, a stack without the component returns null and is not changed.
        return (data == null) ? null : ((NBTTagList)NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, id));
    }

    @Override
    public NBTTagList getOrAddList(final org.bukkit.inventory.ItemStack itemStack, final String key, final int id) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Like getOrAddCompound, this creates the component when it is missing.
        return (NBTTagList)NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, id);
    }

    @Override
    public void putTag(final org.bukkit.inventory.ItemStack itemStack, final String key, final Object tag) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // The tag object is passed on as given to NBT.compound.putTag inside the updater.
        updateTag(getHandle(craftItemStack), compound -> NBT.compound.putTag(compound, key, tag));
    }

    @Override
    public boolean getBoolean(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        if (data == null) {
            return false;
        }
        // Missing component gives false; otherwise NBT.compound decides for the key.
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(final org.bukkit.inventory.ItemStack itemStack) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        final CustomData data = customData(handle);
        if (data != null) {
            // Null, not an empty set, when there is no component.
            return readTag(data).e();
        }
        return null;
    }

    @Override
    public boolean isEmpty(final org.bukkit.inventory.ItemStack itemStack) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final ItemStack handle = getHandle(craftItemStack);
        // A null handle or a true result from handle.a().e() counts as empty before the component
        // is looked at.
        if (handle == null || handle.a().e()) {
            return true;
        }
        final CustomData data = handle.a(DataComponents.b);
        if (data == null) {
            return true;
        }
        // With a component present, data.b() gives the answer.
        return data.b();
    }

    @Override
    public void remove(final org.bukkit.inventory.ItemStack itemStack, final String key) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        final CustomData data = customData(getHandle(craftItemStack));
        // Because customData returns null for a null handle, this early return also keeps
        // updateTag from throwing for an empty mirror.
        if (data == null) {
            return;
        }
        updateTag(getHandle(craftItemStack), tag -> tag.r(key));
    }

    @Override
    public void merge(final NBTTagCompound handle, final NBTTagCompound otherHandle) {
        // handle itself is changed; otherHandle's keys are merged into it by a.
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(final org.bukkit.inventory.ItemStack itemStack) {
        final org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // The new mirror wraps the same server stack, so changes through either one show in the
        // other.
        return org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(final org.bukkit.inventory.ItemStack itemStack) {
        // Returns a new server stack; changes to it do not reach the argument.
        return org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack.asNMSCopy(itemStack);
    }

    /**
     * This needs a running server, since the argument to ItemStack.a comes from
     * MinecraftServer.getServer(). The result is null when the Optional is empty.
     */
    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(final NBTTagCompound compound) {
        final Optional<ItemStack> opt = ItemStack.a(MinecraftServer.getServer().bc(), compound);
        return opt.map(org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(final org.bukkit.inventory.ItemStack itemStack) {
        // Serializes a copy with the registry from the running server, so this needs a server just
        // as compoundToItemStack does.
        final ItemStack nmsStack = this.asNmsCopy(itemStack);
        return (NBTTagCompound)nmsStack.a(MinecraftServer.getServer().bc());
    }

    /**
     * A parse failure yields null, as does a compound that is not a valid item.
     */
    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(final String snbt) {
        try {
            // MojangsonParser.a parses the SNBT text into a compound, which compoundToItemStack
            // then turns into an item.
            return this.compoundToItemStack(MojangsonParser.a(snbt));
        }
        catch (final CommandSyntaxException e) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(final org.bukkit.inventory.ItemStack bukkitItem) {
        return bukkitItem instanceof org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack;
    }

    @Override
    public String toString(final org.bukkit.inventory.ItemStack itemStack) {
        // Depends on itemStackToCompound, so it also needs a running server.
        return NBT.compound.toString(this.itemStackToCompound(itemStack));
    }
}
