package beer.devs.fastnbt.nms.nbt;

/**
 * Tag ids of the NBT format. AnyNumeric is not a tag of its own: lookups use it to accept any
 * number tag.
 */
public enum NBTType {
    End(0),
    Byte(1),
    Short(2),
    Int(3),
    Long(4),
    Float(5),
    Double(6),
    ByteArray(7),
    String(8),
    List(9),
    Compound(10),
    IntArray(11),
    LongArray(12),
    AnyNumeric(99);

    public final int id;

    NBTType(int id) {
        this.id = id;
    }
}
