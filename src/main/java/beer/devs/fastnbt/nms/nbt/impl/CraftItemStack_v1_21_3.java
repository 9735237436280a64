/*
 * Reads and writes the CustomData component of server item stacks behind Bukkit CraftItemStack
 * mirrors, and converts stacks to and from NBT compounds. Most public methods cast the Bukkit
 * stack to CraftItemStack and take its server stack from getHandle, using direct field access or
 * reflection. They then read the component's compound through readTag, or change it through
 * updateTag or mutableTag. Plain getters only read, while getCompound, getList, the getOrAdd
 * methods and editTag with create go through mutableTag, which installs a component the stack
 * owns. The static reflection handles and the getUnsafe probe are shared by all instances and set
 * up once at class load.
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
import org.bukkit.craftbukkit.v1_21_R2.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * The three type arguments bind the interface's list, compound and craft-stack types to
 * NBTTagList, NBTTagCompound and CraftItemStack, so interface methods such as getList, getCompound
 * and readForEdit return these server classes directly.
 */
public class CraftItemStack_v1_21_3
        implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {

    /**
     * FieldUtils.getField with forceAccess true searches CraftItemStack and its superclasses for
     * "handle" and makes it accessible, so getHandle can read it even when it is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Resolved once by CustomDataField.resolve from the CustomData and NBTTagCompound classes;
     * internalTag reads the compound out of a CustomData through this field.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(
        CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_3.class
    );
    /**
     * Probed once at class load; readTag picks its access path from this flag on every call.
     */
    private static final boolean HAS_GET_UNSAFE = hasGetUnsafe();
    /**
     * When the handle field is public, getHandle reads it directly and skips reflection.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    /**
     * getMethod finds only public methods, inherited ones included, so a non-public getUnsafe
     * counts as absent.
     */
    private static boolean hasGetUnsafe() {
        try {
            CustomData.class.getMethod("getUnsafe");
            return true;
        } catch (NoSuchMethodException ignored) {
            return false;
        }
    }

    /**
     * When CustomData exposes a public getUnsafe, this calls d() on it; otherwise it falls back to
     * the reflective field read in internalTag. Callers must pass a non-null CustomData.
     */
    private static NBTTagCompound readTag(CustomData customData) {
        return HAS_GET_UNSAFE ? customData.d() : internalTag(customData);
    }

    /**
     * An IllegalAccessException is wrapped in IllegalStateException, so a failed read surfaces as
     * an unchecked error rather than a null compound.
     */
    private static NBTTagCompound internalTag(CustomData customData) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(customData);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * Every setter, putTag, remove and the item merge route their writes through here. The null
     * check turns an empty mirror's null handle into IllegalStateException before CustomData.a is
     * reached.
     */
    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> updater) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b, itemStack, updater);
    }

    /**
     * Makes sure the stack has a CustomData component of its own, installing one around a fresh
     * empty compound if it is missing, or around a copy if the stack may share it with a copy. The component is read back after installing so the compound
     * returned is the one the stack holds, not the local one passed in. Every call through this
     * path leaves the stack with custom data.
     */
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData customData = itemStack.a(DataComponents.b);
        if (!CustomDataField.owns(itemStack, customData)) {
            // With no component, the new one wraps a fresh compound; otherwise it is built by
            // CustomData.a from the current compound as readTag returns it.
            itemStack.b(DataComponents.b, CustomData.a(customData == null ? new NBTTagCompound() : readTag(customData)));
            customData = itemStack.a(DataComponents.b);
            // Recording the installed component with CustomDataField.own lets the owns check in
            // the condition pass for this stack and component on later calls.
            CustomDataField.own(itemStack, customData);
        }
        return internalTag(customData);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * Returns null if the reflective read fails, the error only printed, and for an empty stack's
     * mirror. editTag, hasNBT and the getters check for null; the setters refuse it.
     */
    public static ItemStack getHandle(CraftItemStack itemStack) {
        if (IS_FIELD_HANDLE_PUBLIC) {
            return itemStack.handle;
        }
        ItemStack handle = null;
        try {
            handle = (ItemStack) FIELD_HANDLE.get(itemStack);
        } catch (IllegalAccessException e) {
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
        }
        return handle;
    }

    /**
     * A plain cast: a non-CraftItemStack argument fails with ClassCastException, and null passes
     * through, later becoming a null handle or a failure inside getHandle.
     */
    public static CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack readForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // A mirror is returned as is, so edits through the result reach the caller's stack; any
        // other Bukkit stack is copied first, so edits to the result stay off the original.
        if (itemStack instanceof CraftItemStack craftItemStack) {
            return craftItemStack;
        }
        ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        // Same identity shortcut as readForEdit; only non-mirror stacks go on to copyForEdit.
        if (itemStack instanceof CraftItemStack craftItemStack) {
            return craftItemStack;
        }
        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // asNMSCopy gives a stack separate from the argument, even when the argument is a mirror.
        ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        CustomData customData = copy.a(DataComponents.b);
        if (customData != null) {
            // Replacing the copied component with one built from its compound, then recording it
            // through own, lets later mutableTag calls on this copy skip their own replacement.
            copy.b(DataComponents.b, CustomData.a(readTag(customData)));
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack target, org.bukkit.inventory.ItemStack editedStack) {
        // Non-mirror targets fall back to the interface's default. For a mirror target,
        // editedStack must also be a CraftItemStack, or the cast below throws ClassCastException.
        if (!(target instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(target, editedStack);
            return;
        }
        ItemStack targetHandle = getHandle((CraftItemStack) target);
        ItemStack editedHandle = getHandle((CraftItemStack) editedStack);
        // The target's server stack takes the patch that e() returns for the edited stack, so the
        // target's own handle stays in place and other mirrors over it see the change.
        targetHandle.restorePatch(editedHandle.e());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        // craftItem must be a CraftItemStack. Returns the owned, stored compound when create is
        // true, the compound read through readTag when false, and null when there is no component.
        ItemStack itemStack = getHandle((CraftItemStack) craftItem);
        if (itemStack == null) {
            if (create) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }

        CustomData customData = itemStack.a(DataComponents.b);
        return create ? mutableTag(itemStack) : customData == null ? null : readTag(customData);
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        // A mirror is edited in place; any other Bukkit stack is edited on a server copy, and the
        // result is copied back afterwards.
        boolean editingCraftMirror = itemStack instanceof CraftItemStack;
        ItemStack nmsStack = editingCraftMirror
                ? getHandle((CraftItemStack) itemStack)
                : CraftItemStack.asNMSCopy(itemStack);
        CustomData customData = nmsStack.a(DataComponents.b);
        // The consumer edits this tag through an NCompound wrapper; with no component it starts as
        // a new, empty compound.
        NBTTagCompound tag = customData == null ? new NBTTagCompound() : customData.c();
        modifier.accept(new NCompound(tag));
        // Depending on tag.g(), the stack either gets c called with the component key or a new
        // CustomData built from the edited tag.
        if (tag.g()) {
            nmsStack.c(DataComponents.b);
        } else {
            nmsStack.b(DataComponents.b, CustomData.a(tag));
        }
        if (!editingCraftMirror) {
            // Only the meta is copied back, so the Bukkit stack's type and amount are left as they
            // were.
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(nmsStack).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        // For a non-mirror stack, null gives false; otherwise the answer is whether the stack has
        // item meta at all, not whether custom data exists.
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) {
            return itemStack != null && itemStack.hasItemMeta();
        }

        ItemStack nmsItem = getHandle((CraftItemStack) itemStack);
        if (nmsItem == null) {
            return false;
        }
        return nmsItem.b(DataComponents.b);
    }

    /**
     * Compares, with equals, the stack's value for the component against the value d() reports for
     * it. currentValue must be non-null, which simpleMergeComponent's && order relies on.
     */
    private <T> boolean isDefaultComponentValue(ItemStack itemStack, DataComponentType<T> component) {
        T currentValue = itemStack.a(component);
        T defaultValue = itemStack.d().a(component);
        return currentValue.equals(defaultValue);
    }

    <T> void simpleMergeComponent(ItemStack target, ItemStack source, DataComponentType<T> component) {
        // Copies the source's value only when the source's b check passes and the value differs
        // from its default, so default values never overwrite a target's own setting.
        if (source.b(component) && !isDefaultComponentValue(source, component)) {
            target.b(component, source.a(component));
        }
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack with) {
        CraftItemStack targetCraft = castToCraftItemStack(itemStack);
        CraftItemStack sourceCraft = castToCraftItemStack(with);
        ItemStack targetStack = getHandle(targetCraft);
        ItemStack sourceStack = getHandle(sourceCraft);

        // Custom data is merged key by key into the target's compound, using the same a call as
        // the compound-level merge, so target keys missing from the source survive.
        if (sourceStack.b(DataComponents.b)) {
            updateTag(targetStack, targetTag -> {
                CustomData sourceData = sourceStack.a(DataComponents.b);
                targetTag.a(readTag(sourceData));
            });
        }

        // The component key is skipped here: simpleMergeComponent would install the source's whole
        // CustomData on the target and discard the keys merged just above.
        for (DataComponentType<?> componentType : sourceStack.a().b()) {
            if (componentType == DataComponents.b) {
                continue;
            }
            simpleMergeComponent(targetStack, sourceStack, componentType);
        }
    }

    /**
     * Each setter from here to setBoolean follows this pattern: cast, fetch the handle, then apply
     * the key and value to the compound inside updateTag's callback. Only setIntegerList and
     * setLongList use the compound's b and c calls instead of a. An empty mirror makes updateTag
     * throw IllegalStateException.
     */
    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte b) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, b));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short s) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, s));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int i) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, i));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long l) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, l));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID uuid) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, uuid));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float f) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, f));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double d) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, d));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.b(key, value));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.c(key, value));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        updateTag(nmsItemStack, tag -> tag.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        // Reads only; a missing component gives false without creating one.
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return false;
        return readTag(customData).e(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = nmsItemStack.a(DataComponents.b);
        if (customData == null) return false;
        return readTag(customData).b(key);
    }

    @Override
    public @Nullable UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        // The getters from here to getLongArray share this shape: with no component they return
        // zero, or null for UUID, String and arrays; otherwise they return what the compound's
        // accessor gives for the key.
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return null;
        return readTag(customData).a(key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return 0;
        return readTag(customData).f(key);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return 0;
        return readTag(customData).g(key);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return 0;
        return readTag(customData).h(key);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return 0L;
        return readTag(customData).i(key);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return 0f;
        return readTag(customData).j(key);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return 0D;
        return readTag(customData).k(key);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return null;
        return readTag(customData).l(key);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return null;
        return readTag(customData).m(key);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return null;
        return readTag(customData).n(key);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return null;
        return readTag(customData).o(key);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return null;
        // Reads through mutableTag on the stack's stored tag. The null check above ensures no
        // component is created on a stack without one.
        return mutableTag(getHandle(craftItemStack)).p(key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // mutableTag always leaves the stack with an owned component, so this creates custom data
        // even when the key already exists, and a compound it adds is stored on the stack.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int listType) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // As in getCompound, checking for a component first keeps mutableTag from creating one on
        // a stack that has none.
        CustomData customData = customData(getHandle(craftItemStack));
        if (customData == null) return null;
        return (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, listType);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int listType) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Like getOrAddCompound, this always leaves custom data on the stack, and the list
        // returned lives in the stack's own compound.
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, listType);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object tag) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        // The raw tag is handed to NBT.compound.putTag inside updateTag's callback, so an empty
        // mirror throws before it is inspected.
        updateTag(nmsItemStack, compound -> NBT.compound.putTag(compound, key, tag));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        CustomData customData = customData(nmsItemStack);
        if (customData == null) return false;
        // A missing component gives false; otherwise the lookup is delegated to
        // NBT.compound.getBoolean on the read compound.
        return NBT.compound.getBoolean(readTag(customData), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData customData = customData(getHandle(craftItemStack));
        // Callers get null, not an empty set, when the stack has no component; otherwise they get
        // the set from the compound's e().
        if (customData != null) {
            return readTag(customData).e();
        }
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack nmsItemStack = getHandle(craftItemStack);
        // A null handle, a true result from the stack's a().e() check, or a missing component all
        // count as empty; otherwise the component's own b() decides.
        if (nmsItemStack == null || nmsItemStack.a().e()) return true;
        CustomData customData = nmsItemStack.a(DataComponents.b);
        if (customData == null) return true;
        return customData.b();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack stack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(stack);
        CustomData customData = customData(getHandle(craftItemStack));
        // Returning early keeps a key removal from creating custom data on a stack that has none.
        if (customData == null) return;
        updateTag(getHandle(craftItemStack), tag -> tag.r(key));
    }

    @Override
    public void merge(NBTTagCompound nbtTagCompound, NBTTagCompound with) {
        // Shares its merge call with the item-level merge, which applies it to the custom data
        // compounds.
        nbtTagCompound.a(with);
    }

    /**
     * Wraps a given Bukkit NMS ItemStack
     * into a {@code CraftItemStack}
     *
     * @param itemStack the bukkit NMS item
     * @return a {@code CraftItemStack}
     */
    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The new mirror wraps the same server stack as the argument, so changes made through
        // either one show in both.
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    /**
     * Creates a new ItemStack with the tag of the given CraftItemStack
     *
     * @param craftItemStack the stack to copy
     * @return the new ItemStack
     */
    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack craftItemStack) {
        return CraftItemStack.asNMSCopy(craftItemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound tag) {
        // The server's ba() result and the tag are passed to ItemStack.a; an empty Optional
        // becomes null rather than an exception.
        Optional<ItemStack> itemStack = ItemStack.a(MinecraftServer.getServer().ba(), tag);
        // asBukkitCopy gives a plain Bukkit stack, not a mirror over the decoded server stack.
        return itemStack.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack bukkitStack) {
        // Works on a copy, so encoding never touches the caller's stack; the cast assumes the
        // encoder returns a compound.
        ItemStack is = asNmsCopy(bukkitStack);
        return (NBTTagCompound) is.a(MinecraftServer.getServer().ba());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String nbt) {
        try {
            // A string that fails to parse yields null, as does a parsed compound that decodes to
            // no stack.
            return compoundToItemStack(MojangsonParser.a(nbt));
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
        // Serializes the whole item through itemStackToCompound, not just its custom data, and
        // formats it with NBT.compound.toString.
        return NBT.compound.toString(itemStackToCompound(itemStack));
    }
}
