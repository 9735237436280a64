/*
 * Reads and writes the custom-data compound of Bukkit item stacks by unwrapping the server
 * ItemStack held in a CraftItemStack and working on its DataComponents.b component. getHandle
 * unwraps the stack. The getters fetch the compound through customData and readTag, the setters
 * pass a Consumer to updateTag, and the compound and list accessors go through mutableTag, which
 * may first install a new CustomData and record it with CustomDataField. readForEdit,
 * convertToCraft and copyForEdit turn other stacks into Craft mirrors, and applyEdit passes a
 * value from a draft's handle to the original's restorePatch. Stacks also convert to and from NBT
 * compounds and SNBT strings through parse and save.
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
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.jetbrains.annotations.Nullable;

public class CraftItemStack_v1_21_7 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {
    /**
     * FieldUtils.getField is called with its force-access flag set to true, so getHandle can read
     * the field reflectively even when it is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(
            CraftItemStack.class, "handle", true);
    /**
     * Resolved once through CustomDataField.resolve. internalTag reads this field and casts the
     * result to NBTTagCompound, so readTag without getUnsafe goes through it, and so does every
     * mutableTag result.
     */
    private static final Field FIELD_CUSTOM_DATA_TAG = CustomDataField.resolve(
            CustomData.class, NBTTagCompound.class, CraftItemStack_v1_21_7.class);
    private static final boolean HAS_GET_UNSAFE;

    static {
        // Probed once at class load. getMethod sees only public methods, so HAS_GET_UNSAFE is true
        // only when CustomData exposes a public getUnsafe, and that choice fixes readTag's path
        // for the life of the class.
        boolean ok;
        try {
            CustomData.class.getMethod("getUnsafe");
            ok = true;
        } catch (NoSuchMethodException ignored) {
            ok = false;
        }
        HAS_GET_UNSAFE = ok;
    }

    /**
     * Takes the data.e() path when the probe succeeded and the reflective path otherwise. Both
     * branches need a non-null data, so every caller checks for null first.
     */
    private static NBTTagCompound readTag(CustomData data) {
        return HAS_GET_UNSAFE ? data.e() : internalTag(data);
    }

    /**
     * An access failure becomes an IllegalStateException that carries the cause, whereas getHandle
     * prints the error and returns null.
     */
    private static NBTTagCompound internalTag(CustomData data) {
        try {
            return (NBTTagCompound) FIELD_CUSTOM_DATA_TAG.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Error reading CustomData tag field.", e);
        }
    }

    /**
     * The null check runs before CustomData.a, so an empty stack's null handle fails with a clear
     * message. Every setter, putTag, remove and the item merge route their change through here,
     * and the Consumer does the actual write.
     */
    private static void updateTag(ItemStack itemStack, Consumer<NBTTagCompound> update) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData.a(DataComponents.b /* CUSTOM_DATA */, itemStack, update);
    }

    /**
     * When the item has no DataComponents.b, an empty one is installed first, and one the item may
     * share with a copied stack is replaced by a copy. The component is
     * then read back, so the returned tag is the one the item holds and not the local argument.
     */
    private static NBTTagCompound mutableTag(ItemStack itemStack) {
        if (itemStack == null) throw new IllegalStateException("Cannot create custom data for an empty item.");
        CustomData data = itemStack.a(DataComponents.b /* CUSTOM_DATA */);
        if (!CustomDataField.owns(itemStack, data)) {
            // A missing component starts from a new empty compound; otherwise the current
            // compound, as readTag returns it, goes to CustomData.a to build the replacement.
            itemStack.b(DataComponents.b /* CUSTOM_DATA */, CustomData.a(data == null ? new NBTTagCompound() : readTag(data)));
            // The component is read back from the stack rather than kept from the line above, so
            // the object passed to own and internalTag is the one the item now holds.
            data = itemStack.a(DataComponents.b /* CUSTOM_DATA */);
            CustomDataField.own(itemStack, data);
        }
        // The field is read directly whatever HAS_GET_UNSAFE says, so the result always comes from
        // the component's own field.
        return internalTag(data);
    }

    /** The stack's CustomData, or null for an empty stack, whose mirror holds no server stack. */
    private static CustomData customData(ItemStack itemStack) {
        return itemStack == null ? null : itemStack.a(DataComponents.b);
    }

    /**
     * This field must stay below FIELD_HANDLE. Static initializers run in textual order, so
     * FIELD_HANDLE would still be null if this came first. When it is true, getHandle skips
     * reflection.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC =
            Modifier.isPublic(FIELD_HANDLE.getModifiers());

    /**
     * On the reflective path, access failure is printed and null is returned; an empty stack's
     * mirror holds null too. editTag, hasNBT and the getters check for null; the setters refuse it.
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

    /**
     * This is a plain cast, so a stack that is not a CraftItemStack throws ClassCastException.
     * Every method that starts with this cast therefore needs a Craft stack.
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
        if (itemStack instanceof CraftItemStack) {
            return (CraftItemStack) itemStack;
        }
        return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        if (itemStack instanceof CraftItemStack) {
            return (CraftItemStack) itemStack;
        }
        return copyForEdit(itemStack);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        ItemStack copy = CraftItemStack.asNMSCopy(itemStack);
        CustomData data = copy.a(DataComponents.b /* CUSTOM_DATA */);
        if (data != null) {
            copy.b(DataComponents.b /* CUSTOM_DATA */, CustomData.a(readTag(data)));
            CustomDataField.own(copy, customData(copy));
        }
        return CraftItemStack.asCraftMirror(copy);
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        getHandle((CraftItemStack) original).restorePatch(
                getHandle((CraftItemStack) draft).d());
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        ItemStack handle = getHandle((CraftItemStack) craftItem);
        if (handle == null) {
            if (create) {
                throw new IllegalStateException("Cannot create custom data for an empty item.");
            }
            return null;
        }

        CustomData data = handle.a(DataComponents.b /* CUSTOM_DATA */);
        return create ? mutableTag(handle) : (data == null ? null : readTag(data));
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        boolean craft = (itemStack instanceof CraftItemStack);
        // A CraftItemStack is edited on its live handle. Any other stack is edited on a server
        // copy, and the result is pushed back at the end.
        ItemStack handle = craft ? getHandle((CraftItemStack) itemStack)
                : CraftItemStack.asNMSCopy(itemStack);

        CustomData data = handle.a(DataComponents.b /* CUSTOM_DATA */);
        // The modifier receives an NCompound around working, which starts as data.d() or, when
        // there is no component, as a new empty compound.
        NBTTagCompound working = (data == null) ? new NBTTagCompound() : data.d();

        modifier.accept(new NCompound(working));

        // The component is removed or replaced with a new CustomData built from working, so the
        // stack's state after this step always follows working.
        if (working.j()) {
            handle.e(DataComponents.b /* CUSTOM_DATA */);
        } else {
            handle.b(DataComponents.b /* CUSTOM_DATA */, CustomData.a(working));
        }

        // Only the item meta of a mirror around the edited copy is copied back to a non-Craft
        // stack; the copy itself is then dropped.
        if (!craft) {
            itemStack.setItemMeta(CraftItemStack.asCraftMirror(handle).getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) {
            return itemStack != null && itemStack.hasItemMeta();
        }
        ItemStack handle = getHandle(castToCraftItemStack(itemStack));
        if (handle == null) return false;
        return handle.c(DataComponents.b /* CUSTOM_DATA */);
    }

    private <T> boolean isDefaultComponentValue(ItemStack itemStack, DataComponentType<T> datacomponenttype) {
        // The stack's value is compared by equals with the one from itemStack.c() for the same
        // type. When they are equal, simpleMergeComponent leaves the target alone.
        return itemStack.a(datacomponenttype).equals(itemStack.c().a(datacomponenttype));
    }

    <T> void simpleMergeComponent(ItemStack target, ItemStack source, DataComponentType<T> datacomponenttype) {
        // Nothing is removed from target, so components that target has and source lacks stay in
        // place; only types accepted by source.c and found non-default are overwritten.
        if (source.c(datacomponenttype) && !isDefaultComponentValue(source, datacomponenttype))
            target.b(datacomponenttype, source.a(datacomponenttype));
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CraftItemStack other = castToCraftItemStack(otherItem);
        ItemStack target = getHandle(craftItemStack);
        ItemStack source = getHandle(other);
        // The tag is combined through updateTag instead of being replaced, so keys present only in
        // target survive.
        if (source.c(DataComponents.b /* CUSTOM_DATA */)) {
            updateTag(target, tag -> tag.a(readTag(source.a(DataComponents.b /* CUSTOM_DATA */))));
        }

        // DataComponents.b is skipped here because the custom data was already combined into
        // target's tag above. Copying it again would replace that combined tag with source's alone.
        for (DataComponentType<?> type : source.a().b()) {
            if (type != DataComponents.b) {
                simpleMergeComponent(target, source, type);
            }
        }
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // The UUID layout is left to NBTUtilsModern_v1_21_7.putUUID, and getUUID reads it back
        // with the matching helper from the same class.
        updateTag(handle, nbtTagCompound -> NBTUtilsModern_v1_21_7.putUUID(nbtTagCompound, key, value));
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // The list is unboxed into an int[] and passed to the same int-array overload that
        // setIntArray uses, so the key holds an int array and not a list. A null element throws
        // during unboxing. For example, [1, 2] is stored as int[]{1, 2}.
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value.stream().mapToInt(Integer::intValue).toArray()));
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // Uses the same conversion as setIntegerList but with long values, so the key holds a long
        // array and reads back through getLongArray.
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value.stream().mapToLong(Long::longValue).toArray()));
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        updateTag(handle, nbtTagCompound -> nbtTagCompound.a(key, value));
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return false;
        return readTag(data).b(key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        // Delegates to getUUID, so this is true only when that helper decodes a non-null UUID for
        // the key.
        return getUUID(itemStack, key) != null;
    }

    @Nullable
    @Override
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return NBTUtilsModern_v1_21_7.getUUID(readTag(data), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return 0;
        return readTag(data).c(key).orElse((byte) 0);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return 0;
        return readTag(data).d(key).orElse((short) 0);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return 0;
        return readTag(data).e(key).orElse(0);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return 0;
        return readTag(data).f(key).orElse(0L);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return 0.0f;
        return readTag(data).g(key).orElse(0.0f);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return 0;
        return readTag(data).h(key).orElse(0.0);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return readTag(data).i(key).orElse(null);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return readTag(data).j(key).orElse(null);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return readTag(data).k(key).orElse(null);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return readTag(data).l(key).orElse(null);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return mutableTag(getHandle(craftItemStack)).m(key).orElse(null);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return (NBTTagCompound) NBT.compound.getOrAddCompound(mutableTag(getHandle(craftItemStack)), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return null;
        return (NBTTagList) NBT.compound.getList(mutableTag(getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return (NBTTagList) NBT.compound.getOrAddList(mutableTag(getHandle(craftItemStack)), key, typeID);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        updateTag(getHandle(craftItemStack), nbtTagCompound -> NBT.compound.putTag(nbtTagCompound, key, value));
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        CustomData data = customData(handle);
        if (data == null) return false;
        return NBT.compound.getBoolean(readTag(data), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data != null) return readTag(data).e();
        return null;
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        if (handle == null || handle.a().e()) return true;
        CustomData data = handle.a(DataComponents.b /* CUSTOM_DATA */);
        if (data == null) return true;
        return data.c();
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CustomData data = customData(getHandle(craftItemStack));
        if (data == null) return;
        updateTag(getHandle(craftItemStack), nbtTagCompound -> nbtTagCompound.r(key));
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound other) {
        handle.a(other);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        Optional<ItemStack> parsed = parse(MinecraftServer.getServer().ba(), compound);
        // The compound must decode to an item. An empty parse result gives null.
        return parsed.map(CraftItemStack::asBukkitCopy).orElse(null);
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        // Encodes a copy, so the argument is never touched. save throws IllegalStateException when
        // the copy's f() is true, and that exception passes through here.
        ItemStack nmsCopy = asNmsCopy(itemStack);
        return (NBTTagCompound) save(nmsCopy, MinecraftServer.getServer().ba());
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // Malformed SNBT becomes null here, as does a compound that does not decode to an
            // item.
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

    public static Optional<ItemStack> parse(HolderLookup.a lookupProvider, NBTBase tag) {
        // resultOrPartial logs each error and still returns a partial result when decoding
        // produced one, so an item can load even though some parts failed. An empty Optional means
        // nothing usable was decoded.
        return ItemStack.b.parse(lookupProvider.a(DynamicOpsNBT.a), tag)
                .resultOrPartial(error -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    public NBTBase save(ItemStack itemStack, HolderLookup.a levelRegistryAccess) {
        // The f() check comes before encoding and throws with a clear message; getOrThrow then
        // throws for any encoding error.
        if (itemStack.f()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        return ItemStack.b.encodeStart(levelRegistryAccess.a(DynamicOpsNBT.a), itemStack).getOrThrow();
    }
}
