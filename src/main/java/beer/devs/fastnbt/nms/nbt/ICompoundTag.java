package beer.devs.fastnbt.nms.nbt;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Compound-tag operations of one server version. A is the server's compound handle, B its list
 * tag and C the compound type handed back by lookups and accepted by merge.
 */
public interface ICompoundTag<A, B, C> {

    Object copyTag(Object tag);

    /** The tag's type id; 0 for null. */
    byte tagId(Object tag);

    /** The stored tag itself, not a copy, so views can compare it by identity. */
    Object rawTag(A compound, String key);

    C newInstance();

    void setByte(A compound, String key, byte value);

    void setShort(A compound, String key, short value);

    void setInt(A compound, String key, int value);

    void setLong(A compound, String key, long value);

    void setUUID(A compound, String key, UUID value);

    void setFloat(A compound, String key, float value);

    void setDouble(A compound, String key, double value);

    void setString(A compound, String key, String value);

    void setByteArray(A compound, String key, byte[] value);

    void setIntArray(A compound, String key, int[] value);

    void setIntegerList(A compound, String key, List<Integer> value);

    void setLongArray(A compound, String key, long[] value);

    void setLongList(A compound, String key, List<Long> value);

    void setBoolean(A compound, String key, boolean value);

    boolean hasKey(A compound, String key);

    boolean hasUUID(A compound, String key);

    UUID getUUID(A compound, String key);

    byte getByte(A compound, String key);

    short getShort(A compound, String key);

    int getInt(A compound, String key);

    long getLong(A compound, String key);

    float getFloat(A compound, String key);

    double getDouble(A compound, String key);

    String getString(A compound, String key);

    byte[] getByteArray(A compound, String key);

    int[] getIntArray(A compound, String key);

    long[] getLongArray(A compound, String key);

    C getCompound(A compound, String key);

    C getOrAddCompound(A compound, String key);

    B getList(A compound, String key, int typeId);

    B getOrAddList(A compound, String key, int typeId);

    void putTag(A compound, String key, Object tag);

    boolean getBoolean(A compound, String key);

    Set<String> getKeys(A compound);

    boolean isEmpty(A compound);

    void remove(A compound, String key);

    void merge(A compound, C other);

    String toString(A compound);

    /**
     * Whether an item string parses on this server. Versions older than the item-argument parser
     * used here have no check to run.
     */
    default boolean isValid(String nbt) {
        throw new UnsupportedOperationException("Item string validation is not available on this server version");
    }
}
