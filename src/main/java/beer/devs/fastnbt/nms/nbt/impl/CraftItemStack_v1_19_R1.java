/*
 * Lets callers read and write NBT data on Bukkit item stacks for the v1_19_R1 CraftBukkit build by
 * working on the server stack behind each CraftItemStack, which getHandle reads from its handle
 * field. Setters and the getOrAdd methods reach the tag through editTag(create=true), getters
 * through readTag, and hasKey, hasUUID, isEmpty and remove guard with editTag(create=false). Most
 * methods cast the argument to CraftItemStack. convertToCraft and modifyCustomData also accept
 * other stacks by working on a copy and writing the meta back. copyForEdit and applyEdit form a
 * pair: the edit happens on a separate copy and is then moved onto the original's tag. The
 * remaining methods convert stacks to and from compounds and SNBT strings.
 */
package beer.devs.fastnbt.nms.nbt.impl;

import beer.devs.fastnbt.nms.nbt.ICraftItemStack;
import beer.devs.fastnbt.nms.nbt.NBT;
import beer.devs.fastnbt.nms.nbt.NBTType;
import beer.devs.fastnbt.nms.nbt.NCompound;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_19_R1.util.CraftChatMessage;
import org.jetbrains.annotations.Nullable;

/**
 * The three type arguments fix the list, compound and craft stack types this adapter returns, as
 * seen in getList, getCompound and convertToCraft.
 */
public class CraftItemStack_v1_19_R1 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {

    /**
     * Resolved once at class load with forceAccess set, so the reflective read in getHandle can
     * reach the field even when it is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Cached once so getHandle chooses between the direct read and reflection without inspecting
     * modifiers on every call.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    @Nullable
    public static ItemStack getHandle(CraftItemStack craftItemStack) {
        if (IS_FIELD_HANDLE_PUBLIC) {
            return craftItemStack.handle;
        }
        // Fall back to reflection when the handle field is not accessible directly
        try {
            return (ItemStack) FIELD_HANDLE.get(craftItemStack);
        } catch (IllegalAccessException e) {
            // The exception is built only to print its stack trace and is never thrown. Returning
            // null makes callers treat the stack like one without a handle: readTag gives a fresh
            // compound, editTag throws or returns null, and others dereference it.
            new RuntimeException("Error reading handle field of CraftItemStack.", e).printStackTrace();
            return null;
        }
    }

    /**
     * The tag the getters read, made when missing. An empty stack's mirror holds no server stack,
     * so its reads see an empty tag.
     */
    private static NBTTagCompound readTag(CraftItemStack craftItemStack) {
        ItemStack handle = getHandle(craftItemStack);
        // Unlike editTag with create set, a missing handle does not throw here. The fresh compound
        // is attached to no stack, so anything written into it is lost.
        return handle == null ? new NBTTagCompound() : handle.v();
    }

    /**
     * This is a plain cast with no conversion, unlike convertToCraft, so every method that uses it
     * throws ClassCastException for a stack that is not a CraftItemStack.
     */
    private CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        return ((CraftItemStack) itemStack);
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        // A CraftItemStack is returned as is, so edits land on the caller's own server stack. Any
        // other stack becomes asNMSCopy wrapped in a mirror, which is detached from the argument,
        // so changes must be copied back, as modifyCustomData does.
        if (itemStack instanceof CraftItemStack) {
            return (CraftItemStack) itemStack;
        } else {
            return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
        }
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        // For a non-Craft original there is no handle to write into, so the interface's default
        // handling is used instead.
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }
        // The draft must be a CraftItemStack with a handle. A draft made by copyForEdit satisfies
        // the cast, because asCraftCopy returns a CraftItemStack.
        NBTTagCompound tag = getHandle(((CraftItemStack) draft)).u();
        // A draft tag that is null or for which f() holds is handed to c() as null, the same rule
        // modifyCustomData applies at its end.
        getHandle(((CraftItemStack) original)).c(tag == null || tag.f() ? null : tag);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // asCraftCopy gives a separate stack, so changes to the draft stay off the original until
        // applyEdit moves the draft's tag across.
        return CraftItemStack.asCraftCopy(itemStack);
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        // The cast means a non-Craft stack throws ClassCastException before the create flag is
        // considered.
        ItemStack handle = getHandle((CraftItemStack) craftItem);
        if (handle == null) {
            if (create) {
                throw new IllegalStateException("Cannot create an NBT tag for an empty item.");
            }
            return null;
        }
        // With create set the result comes from v(), otherwise from u(). hasKey, hasUUID, isEmpty
        // and remove only test this result for null.
        return create ? handle.v() : handle.u();
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        CraftItemStack craft = convertToCraft(itemStack);

        // Work on a copy of the tag; an empty result clears the tag
        ItemStack handle = getHandle(craft);
        // When u() is null the work starts on a fresh compound, otherwise on the result of g() on
        // the current tag. u() is called twice, once for the test and once for the value.
        NBTTagCompound working = handle.u() == null ? new NBTTagCompound() : handle.u().g();

        // Whatever the modifier changes through the NCompound lands in working before it is
        // stored.
        modifier.accept(new NCompound(working));

        // The value handed to c() below is the result of g() on the modified compound, not the
        // object the modifier held.
        working = working.g();

        handle.c(working.f() ? null : working);
        // This reference test is true only when convertToCraft built a new mirror from a non-Craft
        // stack. Copying the meta back makes the caller's stack show the change; a Craft stack was
        // already changed in place.
        if (craft != itemStack) {
            itemStack.setItemMeta(craft.getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        // Stacks that fail NBT.isInstanceOfCraftItemStack fall back to Bukkit's hasItemMeta, and a
        // null stack gives false.
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) {
            return itemStack != null && itemStack.hasItemMeta();
        }
        ItemStack handle = getHandle(castToCraftItemStack(itemStack));
        if (handle == null) {
            return false;
        }

        // For Craft stacks the answer is t() of the server stack, the same test toString uses
        // before serializing.
        return handle.t();
    }

    @Override
    public boolean hasEnchantment(org.bukkit.inventory.ItemStack itemStack, String name) {
        ItemStack handle = getHandle(castToCraftItemStack(itemStack));
        NBTTagCompound tag = handle == null
                ? null
                : handle.u();
        if (tag == null) {
            return false;
        }
        // Only compound entries are listed. The id string is compared exactly, so name must be
        // written the way it is stored.
        NBTTagList enchantments = tag.c("Enchantments", NBTType.Compound.id);
        // name is the receiver of equals, so a null name throws NullPointerException as soon as
        // the list has an entry.
        for (int j = 0; j < enchantments.size(); ++j) {
            if (name.equals(enchantments.a(j).l("id"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasLore(org.bukkit.inventory.ItemStack itemStack, String line) {
        ItemStack handle = getHandle(castToCraftItemStack(itemStack));
        NBTTagCompound tag = handle == null
                ? null
                : handle.u();
        if (tag == null) {
            return false;
        }
        // Each lore entry is compared after CraftChatMessage.fromJSONComponent, so line must match
        // the converted text, not the stored string.
        NBTTagList lore = tag.p("display").c("Lore", NBTType.String.id);
        for (int j = 0; j < lore.size(); ++j) {
            if (line.equals(CraftChatMessage.fromJSONComponent(lore.j(j)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasDisplayName(org.bukkit.inventory.ItemStack itemStack, String name) {
        ItemStack handle = getHandle(castToCraftItemStack(itemStack));
        NBTTagCompound tag = handle == null
                ? null
                : handle.u();
        if (tag == null) {
            return false;
        }
        NBTTagCompound display = tag.p("display");
        // The && short-circuits, so fromJSONComponent is only called when e("Name") holds. The
        // converted text is compared, as in hasLore.
        return display.e("Name") && name.equals(CraftChatMessage.fromJSONComponent(display.l("Name")));
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        CraftItemStack other = castToCraftItemStack(otherItem);
        // Both stacks are cast and their compounds come from v(). The other stack's compound is
        // merged into this stack's compound. A null handle on either side throws
        // NullPointerException here instead of reading an empty tag.
        merge(getHandle(craftItemStack).v(), getHandle(other).v());
    }

    /**
     * The setters and getters below all cast to CraftItemStack and pass the compound from v() to
     * NBT.compound, the setters through editTag and the getters through readTag. A non-Craft stack
     * throws ClassCastException; a null handle makes the setters throw IllegalStateException and
     * the getters read an empty tag.
     */
    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setByte(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setShort(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setInt(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setLong(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setUUID(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setFloat(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setDouble(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setString(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setByteArray(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setIntArray(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setIntegerList(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setLongArray(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setLongList(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        NBT.compound.setBoolean(editTag(craftItemStack, true), key, value);
    }

    /**
     * hasKey, hasUUID, isEmpty and remove check, through editTag, that there is a handle whose t()
     * holds before reading u(). When there is none, hasKey
     * and hasUUID answer false, isEmpty answers true and remove does nothing. The getters go
     * through readTag instead.
     */
    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        if (editTag(craftItemStack, false) == null) {
            return false;
        }
        return NBT.compound.hasKey(getHandle(craftItemStack).u(), key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        if (editTag(craftItemStack, false) == null) {
            return false;
        }
        return NBT.compound.hasUUID(getHandle(craftItemStack).u(), key);
    }

    @Nullable
    @Override
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getUUID(readTag(craftItemStack), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getByte(readTag(craftItemStack), key);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getShort(readTag(craftItemStack), key);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getInt(readTag(craftItemStack), key);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getLong(readTag(craftItemStack), key);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getFloat(readTag(craftItemStack), key);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getDouble(readTag(craftItemStack), key);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getString(readTag(craftItemStack), key);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getByteArray(readTag(craftItemStack), key);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getIntArray(readTag(craftItemStack), key);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getLongArray(readTag(craftItemStack), key);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The result is cast to this build's compound class, so a value of any other class throws
        // ClassCastException.
        return (NBTTagCompound) NBT.compound.getCompound(readTag(craftItemStack), key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // Unlike getCompound this goes through editTag with create set. A stack without a handle
        // therefore throws instead of reading a detached tag, and the compound that is added stays
        // on the item.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(editTag(craftItemStack, true), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return (NBTTagList) NBT.compound.getList(readTag(craftItemStack), key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // As with getOrAddCompound, the list is added to the stack's own tag, so a stack without a
        // handle throws IllegalStateException.
        return (NBTTagList) NBT.compound.getOrAddList(editTag(craftItemStack, true), key, typeID);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The value is written into the tag from editTag with create set, so the key persists on
        // the item.
        NBT.compound.putTag(editTag(craftItemStack, true), key, value);
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        return NBT.compound.getBoolean(readTag(craftItemStack), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // For a stack without a handle the keys come from readTag's fresh compound.
        return readTag(craftItemStack).d();
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // After the guard, the tag is read again through a second getHandle call rather than
        // reusing the result of editTag.
        if (editTag(craftItemStack, false) == null) {
            return true;
        }
        return NBT.compound.isEmpty(getHandle(craftItemStack).u());
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // With nothing to remove from, the call returns without touching the stack.
        if (editTag(craftItemStack, false) == null) {
            return;
        }
        NBT.compound.remove(getHandle(craftItemStack).u(), key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // Only handle is the receiver of a(), so the merge changes the first compound and leaves
        // otherHandle as the argument.
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        // The result wraps the same server stack as the argument, so the two share state. A null
        // handle is passed on to asCraftMirror as null.
        return CraftItemStack.asCraftMirror(getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        // Bukkit's asNMSCopy accepts any Bukkit stack and returns a copy, so changes to it never
        // reach the argument.
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // The server stack built by ItemStack.a from the compound is mirrored directly, with no
        // further copy.
        return CraftItemStack.asCraftMirror(ItemStack.a(compound));
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        // Copying first lets this accept non-Craft stacks too. b() then writes the copy into the
        // fresh compound that is returned.
        ItemStack nmsCopy = asNmsCopy(itemStack);
        nmsCopy.b(nbtTagCompound);
        return nbtTagCompound;
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // Only a CommandSyntaxException from parsing turns into null. Exceptions thrown while
            // building the stack from the parsed compound propagate.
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
        CraftItemStack craftItemStack = castToCraftItemStack(itemStack);
        ItemStack handle = getHandle(craftItemStack);
        // A missing handle or a false t() gives null rather than an empty string, matching
        // hasNBT's test.
        if (handle == null || !handle.t()) {
            return null;
        }
        NBTTagCompound nbt = new NBTTagCompound();
        // This is the same serialization as itemStackToCompound, but it writes from the live
        // handle without making a copy first.
        handle.b(nbt);
        return NBT.compound.toString(nbt);
    }
}
