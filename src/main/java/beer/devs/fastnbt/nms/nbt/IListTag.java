package beer.devs.fastnbt.nms.nbt;

/**
 * List-tag operations of one server version. Lists are passed as Object. add and set take plain
 * Java values (boxed numbers, strings, arrays, lists of those) or tags, and store them as tags.
 * The typed getters convert numbers the way the server's own list getters do.
 */
public interface IListTag {

    Object newNmsInstance();

    int size(Object list);

    /** The stored tag itself, not a copy, so views can compare it by identity. */
    Object get(Object list, int index);

    boolean isEmpty(Object list);

    String toString(Object list);

    /** Removes the entry and returns the removed tag. */
    Object remove(Object list, int index);

    void add(Object list, int index, Object value);

    void set(Object list, int index, Object value);

    byte getByteAt(Object list, int index);

    short getShortAt(Object list, int index);

    int getIntAt(Object list, int index);

    long getLongAt(Object list, int index);

    float getFloatAt(Object list, int index);

    double getDoubleAt(Object list, int index);

    String getStringAt(Object list, int index);

    byte[] getByteArrayAt(Object list, int index);

    int[] getIntArrayAt(Object list, int index);

    long[] getLongArrayAt(Object list, int index);
}
