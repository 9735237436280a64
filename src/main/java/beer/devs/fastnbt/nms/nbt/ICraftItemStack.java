package beer.devs.fastnbt.nms.nbt;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.inventory.ItemStack;

/**
 * Item-level NBT operations of one server version. L is the server's list tag, C its compound
 * tag and S its CraftItemStack. The per-key getters and setters work on the item's custom data.
 */
public interface ICraftItemStack<L, C, S extends ItemStack> {

    C newInstance();

    S convertToCraft(ItemStack itemStack);

    /** A detached copy whose tag can be changed without touching the argument. */
    S copyForEdit(ItemStack itemStack);

    /**
     * A stack to read from without copying when the argument is already a CraftItemStack. Versions
     * without a cheaper path share convertToCraft's rule.
     */
    default S readForEdit(ItemStack itemStack) {
        return this.convertToCraft(itemStack);
    }

    /**
     * Writes a draft from copyForEdit back to the original. A stack that is not a CraftItemStack
     * has no handle to restore into, so it takes the draft's item meta.
     */
    default void applyEdit(ItemStack original, ItemStack draft) {
        original.setItemMeta(draft.getItemMeta());
    }

    /** The item's own tag; with create it is added when missing, without it null is returned. */
    Object editTag(ItemStack craftItem, boolean create);

    void modifyCustomData(ItemStack itemStack, Consumer<NCompound> modifier);

    boolean hasNBT(ItemStack itemStack);

    /** The three checks below read the pre-component item layout, so only those versions have them. */
    default boolean hasEnchantment(ItemStack itemStack, String name) {
        throw new UnsupportedOperationException("hasEnchantment is not available on this server version");
    }

    default boolean hasLore(ItemStack itemStack, String line) {
        throw new UnsupportedOperationException("hasLore is not available on this server version");
    }

    default boolean hasDisplayName(ItemStack itemStack, String name) {
        throw new UnsupportedOperationException("hasDisplayName is not available on this server version");
    }

    void merge(ItemStack itemStack, ItemStack otherItem);

    void setByte(ItemStack itemStack, String key, byte value);

    void setShort(ItemStack itemStack, String key, short value);

    void setInt(ItemStack itemStack, String key, int value);

    void setLong(ItemStack itemStack, String key, long value);

    void setUUID(ItemStack itemStack, String key, UUID value);

    void setFloat(ItemStack itemStack, String key, float value);

    void setDouble(ItemStack itemStack, String key, double value);

    void setString(ItemStack itemStack, String key, String value);

    void setByteArray(ItemStack itemStack, String key, byte[] value);

    void setIntArray(ItemStack itemStack, String key, int[] value);

    void setIntegerList(ItemStack itemStack, String key, List<Integer> value);

    void setLongArray(ItemStack itemStack, String key, long[] value);

    void setLongList(ItemStack itemStack, String key, List<Long> value);

    void setBoolean(ItemStack itemStack, String key, boolean value);

    boolean hasKey(ItemStack itemStack, String key);

    boolean hasUUID(ItemStack itemStack, String key);

    UUID getUUID(ItemStack itemStack, String key);

    byte getByte(ItemStack itemStack, String key);

    short getShort(ItemStack itemStack, String key);

    int getInt(ItemStack itemStack, String key);

    long getLong(ItemStack itemStack, String key);

    float getFloat(ItemStack itemStack, String key);

    double getDouble(ItemStack itemStack, String key);

    String getString(ItemStack itemStack, String key);

    byte[] getByteArray(ItemStack itemStack, String key);

    int[] getIntArray(ItemStack itemStack, String key);

    long[] getLongArray(ItemStack itemStack, String key);

    C getCompound(ItemStack itemStack, String key);

    C getOrAddCompound(ItemStack itemStack, String key);

    L getList(ItemStack itemStack, String key, int typeId);

    L getOrAddList(ItemStack itemStack, String key, int typeId);

    void putTag(ItemStack itemStack, String key, Object value);

    boolean getBoolean(ItemStack itemStack, String key);

    Set<String> getKeys(ItemStack itemStack);

    boolean isEmpty(ItemStack itemStack);

    void remove(ItemStack itemStack, String key);

    void merge(C compound, C other);

    ItemStack asCraftMirror(ItemStack itemStack);

    Object asNmsCopy(ItemStack itemStack);

    /**
     * The whole item, not just its custom data, to and from its compound form. A compound that is
     * not a valid item gives null.
     */
    ItemStack compoundToItemStack(C compound);

    C itemStackToCompound(ItemStack itemStack);

    /** Null when the string is not valid SNBT or not a valid item. */
    ItemStack compoundStrToBukkit(String snbt);

    boolean isInstanceOfCraftItemStack(ItemStack itemStack);

    String toString(ItemStack itemStack);
}
