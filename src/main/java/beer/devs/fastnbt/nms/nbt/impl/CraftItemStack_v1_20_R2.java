/*
 * Gives item stacks NBT read and write access through the v1_20_R2 server classes. Each call first
 * casts or converts the Bukkit stack to a CraftItemStack, reads its server-side ItemStack through
 * the handle field, and passes the tag work to the shared NBT.compound helper. The typed setters,
 * putTag and the getOrAdd methods go through editTag with create set, and the typed getters and
 * getKeys go through readTag. hasKey, hasUUID, isEmpty and remove call editTag with create unset
 * before they read v(). applyEdit and modifyCustomData store a tag on a stack with c(), passing
 * null when g() holds for it. The remaining methods convert between stacks, compounds and SNBT
 * strings with CraftItemStack and MojangsonParser.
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
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_20_R2.util.CraftChatMessage;
import org.jetbrains.annotations.Nullable;

public class CraftItemStack_v1_20_R2 implements ICraftItemStack<NBTTagList, NBTTagCompound, CraftItemStack> {

    /**
     * Looked up once with forced access (the true flag of FieldUtils.getField), so the reflective
     * read in getHandle still works when the field is not public.
     */
    public static final Field FIELD_HANDLE = FieldUtils.getField(CraftItemStack.class, "handle", true);
    /**
     * Cached so getHandle can skip reflection and read the field directly when it is public.
     */
    private static final boolean IS_FIELD_HANDLE_PUBLIC = Modifier.isPublic(FIELD_HANDLE.getModifiers());

    /**
     * Returns the server stack behind a CraftItemStack, by direct field access when the field is
     * public and by reflection otherwise. On IllegalAccessException it prints the wrapped error
     * and returns null, the same result callers see for a mirror that holds no server stack. A
     * null argument throws NullPointerException on both paths.
     */
    @Nullable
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
     * The tag the getters read, made when missing. An empty stack's mirror holds no server stack,
     * so its reads see an empty tag.
     */
    private static NBTTagCompound readTag(CraftItemStack craftItemStack) {
        ItemStack handle = getHandle(craftItemStack);
        return handle == null ? new NBTTagCompound() : handle.w();
    }

    /**
     * Unchecked cast: a plain Bukkit stack that is not a CraftItemStack throws ClassCastException
     * here, so every method that uses it needs a CraftItemStack. convertToCraft copies such a
     * stack instead.
     */
    private CraftItemStack castToCraftItemStack(org.bukkit.inventory.ItemStack itemStack) {
        return (CraftItemStack) itemStack;
    }

    @Override
    public NBTTagCompound newInstance() {
        return new NBTTagCompound();
    }

    @Override
    public CraftItemStack convertToCraft(org.bukkit.inventory.ItemStack itemStack) {
        // A CraftItemStack is returned as it is, so edits through it reach the caller's stack. Any
        // other stack is copied with asNMSCopy and wrapped in a mirror, so edits land only on that
        // copy.
        if (itemStack instanceof CraftItemStack craftItemStack) {
            return craftItemStack;
        } else {
            return CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(itemStack));
        }
    }

    @Override
    public void applyEdit(org.bukkit.inventory.ItemStack original, org.bukkit.inventory.ItemStack draft) {
        // A plain Bukkit original has no server stack to write into, so the interface's default
        // path handles it.
        if (!(original instanceof CraftItemStack)) {
            ICraftItemStack.super.applyEdit(original, draft);
            return;
        }

        // draft is cast without a check and its handle is used without a null test, so draft must
        // be a CraftItemStack that holds a server stack. Otherwise this line throws.
        NBTTagCompound tag = CraftItemStack_v1_20_R2.getHandle((CraftItemStack) draft).v();
        // The draft's tag object is set on the original. null is passed instead when v() gave null
        // or when g() holds for the tag, the same rule modifyCustomData uses when it writes back.
        CraftItemStack_v1_20_R2.getHandle((CraftItemStack) original).c(tag == null || tag.g() ? null : tag);
    }

    @Override
    public CraftItemStack copyForEdit(org.bukkit.inventory.ItemStack itemStack) {
        // asCraftCopy returns a separate stack, so changes to it stay off the original until
        // applyEdit writes the draft's tag back.
        return CraftItemStack.asCraftCopy(itemStack);
    }

    @Override
    public Object editTag(org.bukkit.inventory.ItemStack craftItem, boolean create) {
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle((CraftItemStack) craftItem);
        // Only the create case throws here. A read-only caller gets null, and the hasKey, isEmpty
        // and remove paths turn that null into false, true or a no-op.
        if (handle == null) {
            if (create) {
                throw new IllegalStateException("Cannot create an NBT tag for an empty item.");
            }
            return null;
        } else {
            // Setters below call this with create set, and getters call w() through readTag.
            // hasKey, hasUUID, isEmpty and remove check this for null and then read through v(),
            // which is the create=false call.
            return create ? handle.w() : handle.v();
        }
    }

    @Override
    public void modifyCustomData(org.bukkit.inventory.ItemStack itemStack, Consumer<NCompound> modifier) {
        // For a non-Craft stack, convertToCraft returns a copy, so the edit is made on that copy
        // and carried back through the meta below.
        CraftItemStack craft = this.convertToCraft(itemStack);
        // Unlike editTag, this does not test the handle for null, so an item whose mirror holds no
        // server stack throws NullPointerException on the next line.
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle(craft);
        // The modifier receives h() of the current tag, or a new compound when v() gives null. v()
        // is called twice here, once for the test and once for the copy source.
        NBTTagCompound working = handle.v() == null ? new NBTTagCompound() : handle.v().h();
        modifier.accept(new NCompound(working));
        working = working.h();
        // When g() holds for the result, null is stored in place of the compound, so the stack is
        // left with no tag object.
        handle.c(working.g() ? null : working);

        // If the ItemStack is a clone, copy the meta back
        if (craft != itemStack) {
            // A plain Bukkit stack has no server stack, so setItemMeta is the only way back onto
            // it for what the modifier changed on the copy.
            itemStack.setItemMeta(craft.getItemMeta());
        }
    }

    @Override
    public boolean hasNBT(org.bukkit.inventory.ItemStack itemStack) {
        // Stacks that fail this check are answered by hasItemMeta alone, and a null stack gives
        // false.
        if (!NBT.isInstanceOfCraftItemStack(itemStack)) {
            return itemStack != null && itemStack.hasItemMeta();
        }
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle(this.castToCraftItemStack(itemStack));

        // A mirror with no server stack reports false rather than calling u().
        if (handle == null) return false;

        return handle.u();
    }

    @Override
    public boolean hasEnchantment(org.bukkit.inventory.ItemStack itemStack, String name) {
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle(this.castToCraftItemStack(itemStack));
        NBTTagCompound tag = handle == null ? null : handle.v();

        if (tag == null) return false;

        // Only compound entries of "Enchantments" are scanned.
        NBTTagList enchantments = tag.c("Enchantments", NBTType.Compound.id);
        // Each entry's "id" string is compared exactly with name, so name must match the stored id
        // text character for character. The first match returns true.
        for (int i = 0; i < enchantments.size(); i++) {
            if (name.equals(enchantments.a(i).l("id"))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasLore(org.bukkit.inventory.ItemStack itemStack, String line) {
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle(this.castToCraftItemStack(itemStack));
        NBTTagCompound tag = handle == null ? null : handle.v();

        if (tag == null) return false;

        // Lore entries are stored as JSON chat text.
        NBTTagList lore = tag.p("display").c("Lore", NBTType.String.id);
        for (int i = 0; i < lore.size(); i++) {
            // Each entry is converted with CraftChatMessage.fromJSONComponent and compared
            // exactly, case included, with line. The scan stops at the first match.
            if (line.equals(CraftChatMessage.fromJSONComponent(lore.j(i)))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasDisplayName(org.bukkit.inventory.ItemStack itemStack, String name) {
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle(this.castToCraftItemStack(itemStack));
        NBTTagCompound tag = handle == null ? null : handle.v();

        if (tag == null) return false;

        NBTTagCompound display = tag.p("display");
        // The conversion and exact comparison run only when e("Name") holds. As with lore, the
        // stored name is JSON chat text and is converted before it is compared.
        return display.e("Name") && name.equals(CraftChatMessage.fromJSONComponent(display.l("Name")));
    }

    @Override
    public void merge(org.bukkit.inventory.ItemStack itemStack, org.bukkit.inventory.ItemStack otherItem) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        CraftItemStack other = this.castToCraftItemStack(otherItem);
        // Both stacks must be CraftItemStacks that hold server stacks, or this throws. w() is
        // called on each, and merge(compound, compound) then calls a() on itemStack's result with
        // otherItem's result.
        this.merge(CraftItemStack_v1_20_R2.getHandle(craftItemStack).w(), CraftItemStack_v1_20_R2.getHandle(other).w());
    }

    @Override
    public void setByte(org.bukkit.inventory.ItemStack itemStack, String key, byte value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Every typed setter follows this pattern: cast, then editTag with create set, then the
        // shared NBT.compound writer. A non-Craft stack fails at the cast, and an item with no
        // server stack fails in editTag with IllegalStateException.
        NBT.compound.setByte(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setShort(org.bukkit.inventory.ItemStack itemStack, String key, short value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setShort(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setInt(org.bukkit.inventory.ItemStack itemStack, String key, int value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setInt(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setLong(org.bukkit.inventory.ItemStack itemStack, String key, long value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setLong(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setUUID(org.bukkit.inventory.ItemStack itemStack, String key, UUID value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setUUID(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setFloat(org.bukkit.inventory.ItemStack itemStack, String key, float value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setFloat(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setDouble(org.bukkit.inventory.ItemStack itemStack, String key, double value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setDouble(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setString(org.bukkit.inventory.ItemStack itemStack, String key, String value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setString(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setByteArray(org.bukkit.inventory.ItemStack itemStack, String key, byte[] value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setByteArray(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setIntArray(org.bukkit.inventory.ItemStack itemStack, String key, int[] value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setIntArray(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setIntegerList(org.bukkit.inventory.ItemStack itemStack, String key, List<Integer> value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setIntegerList(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setLongArray(org.bukkit.inventory.ItemStack itemStack, String key, long[] value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setLongArray(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setLongList(org.bukkit.inventory.ItemStack itemStack, String key, List<Long> value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setLongList(editTag(craftItemStack, true), key, value);
    }

    @Override
    public void setBoolean(org.bukkit.inventory.ItemStack itemStack, String key, boolean value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.setBoolean(editTag(craftItemStack, true), key, value);
    }

    @Override
    public boolean hasKey(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Without a handle for which u() holds, the answer is false without reading v().
        if (editTag(craftItemStack, false) == null) return false;
        // The handle is fetched again because editTag returns Object. The check above already saw
        // a non-null v() on this same handle.
        return NBT.compound.hasKey(CraftItemStack_v1_20_R2.getHandle(craftItemStack).v(), key);
    }

    @Override
    public boolean hasUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        if (editTag(craftItemStack, false) == null) return false;
        return NBT.compound.hasUUID(CraftItemStack_v1_20_R2.getHandle(craftItemStack).v(), key);
    }

    @Nullable
    @Override
    public UUID getUUID(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Every typed getter reads through readTag, so an item with no server stack is read as a
        // new compound. The caller then gets whatever NBT.compound returns for a key that is
        // absent.
        return NBT.compound.getUUID(readTag(craftItemStack), key);
    }

    @Override
    public byte getByte(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getByte(readTag(craftItemStack), key);
    }

    @Override
    public short getShort(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getShort(readTag(craftItemStack), key);
    }

    @Override
    public int getInt(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getInt(readTag(craftItemStack), key);
    }

    @Override
    public long getLong(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getLong(readTag(craftItemStack), key);
    }

    @Override
    public float getFloat(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getFloat(readTag(craftItemStack), key);
    }

    @Override
    public double getDouble(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getDouble(readTag(craftItemStack), key);
    }

    @Override
    public String getString(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getString(readTag(craftItemStack), key);
    }

    @Override
    public byte[] getByteArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getByteArray(readTag(craftItemStack), key);
    }

    @Override
    public int[] getIntArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getIntArray(readTag(craftItemStack), key);
    }

    @Override
    public long[] getLongArray(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getLongArray(readTag(craftItemStack), key);
    }

    @Override
    public NBTTagCompound getCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // The cast depends on NBT.compound returning this version's NBTTagCompound for a compound
        // read from this version's tag.
        return (NBTTagCompound) NBT.compound.getCompound(readTag(craftItemStack), key);
    }

    @Override
    public NBTTagCompound getOrAddCompound(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Unlike getCompound, this goes through editTag with create set, so it may add the key to
        // the stack's own tag. On an item with no server stack it throws IllegalStateException.
        return (NBTTagCompound) NBT.compound.getOrAddCompound(editTag(craftItemStack, true), key);
    }

    @Override
    public NBTTagList getList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return (NBTTagList) NBT.compound.getList(readTag(craftItemStack), key, typeID);
    }

    @Override
    public NBTTagList getOrAddList(org.bukkit.inventory.ItemStack itemStack, String key, int typeID) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return (NBTTagList) NBT.compound.getOrAddList(editTag(craftItemStack, true), key, typeID);
    }

    @Override
    public void putTag(org.bukkit.inventory.ItemStack itemStack, String key, Object value) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        NBT.compound.putTag(editTag(craftItemStack, true), key, value);
    }

    @Override
    public boolean getBoolean(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        return NBT.compound.getBoolean(readTag(craftItemStack), key);
    }

    @Override
    public Set<String> getKeys(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // For an item with no server stack, readTag gives a new compound, and the keys are read
        // from that compound.
        return readTag(craftItemStack).e();
    }

    @Override
    public boolean isEmpty(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // An item without a handle for which u() holds counts as empty.
        if (editTag(craftItemStack, false) == null) return true;
        // editTag is only used as a null test here. The emptiness check reads v() again from the
        // same handle.
        return NBT.compound.isEmpty(CraftItemStack_v1_20_R2.getHandle(craftItemStack).v());
    }

    @Override
    public void remove(org.bukkit.inventory.ItemStack itemStack, String key) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // Without a handle for which u() holds, nothing is removed.
        if (editTag(craftItemStack, false) == null) return;
        NBT.compound.remove(CraftItemStack_v1_20_R2.getHandle(craftItemStack).v(), key);
    }

    @Override
    public void merge(NBTTagCompound handle, NBTTagCompound otherHandle) {
        // handle is the receiver of a() and otherHandle is the argument. The order decides which
        // compound merge(itemStack, otherItem) writes into.
        handle.a(otherHandle);
    }

    @Override
    public org.bukkit.inventory.ItemStack asCraftMirror(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        // The new mirror wraps the same server stack object as the input, so edits through either
        // object reach one server stack. A null handle is passed to asCraftMirror unchanged.
        return CraftItemStack.asCraftMirror(CraftItemStack_v1_20_R2.getHandle(craftItemStack));
    }

    @Override
    public ItemStack asNmsCopy(org.bukkit.inventory.ItemStack itemStack) {
        return CraftItemStack.asNMSCopy(itemStack);
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundToItemStack(NBTTagCompound compound) {
        // The result of ItemStack.a(compound) is wrapped in a mirror without a further copy.
        return CraftItemStack.asCraftMirror(ItemStack.a(compound));
    }

    @Override
    public NBTTagCompound itemStackToCompound(org.bukkit.inventory.ItemStack itemStack) {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        ItemStack nmsCopy = this.asNmsCopy(itemStack);

        // b() is given the new compound, which is then returned. Because it works on the asNMSCopy
        // result, the caller's stack is never passed to b().
        nmsCopy.b(nbtTagCompound);
        return nbtTagCompound;
    }

    @Override
    public org.bukkit.inventory.ItemStack compoundStrToBukkit(String snbt) {
        try {
            // Malformed SNBT returns null instead of throwing. For example "{Count:1b" with its
            // brace unclosed makes MojangsonParser throw CommandSyntaxException, and that is
            // caught below. Valid SNBT goes on through compoundToItemStack.
            return this.compoundToItemStack(MojangsonParser.a(snbt));
        } catch (CommandSyntaxException commandSyntaxException) {
            return null;
        }
    }

    @Override
    public boolean isInstanceOfCraftItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        return bukkitItem instanceof CraftItemStack;
    }

    @Override
    public String toString(org.bukkit.inventory.ItemStack itemStack) {
        CraftItemStack craftItemStack = this.castToCraftItemStack(itemStack);
        ItemStack handle = CraftItemStack_v1_20_R2.getHandle(craftItemStack);
        // null is returned both for an item with no server stack and when u() does not hold.
        // Otherwise b() fills a new compound, and NBT.compound.toString formats that compound. A
        // non-Craft stack has already failed at the cast.
        if (handle != null && handle.u()) {
            NBTTagCompound nbt = new NBTTagCompound();
            handle.b(nbt);
            return NBT.compound.toString(nbt);
        }
        return null;
    }
}
