/*
 * Writes entity metadata values through typed methods that take primitives, vectors, quaternions
 * or items; supports tells whether a field can go through this writer on a given release.
 */
package beer.devs.nativepackets.api;

public interface FastMetadataWriter {
    void byteValue(EntityMetadataField<Byte> field, byte value);
    void intValue(EntityMetadataField<Integer> field, int value);
    void floatValue(EntityMetadataField<Float> field, float value);
    void booleanValue(EntityMetadataField<Boolean> field, boolean value);
    void vector(EntityMetadataField<NativeValue> field, float x, float y, float z);
    void quaternion(EntityMetadataField<NativeValue> field, float x, float y, float z, float w);
    void item(EntityMetadataField<NativeValue> field, NativeItem item);

    // True when the field's serializer on this version is one of those the writer handles
    static boolean supports(EntityMetadataField<?> field, MinecraftVersion version) {
        // A field that is absent on the release returns false here, before serializerId is
        // reached, because serializerId would throw for it.
        if (!field.availableIn(version)) return false;
        int id = field.serializerId(version);
        // Besides serializer ids 0, 1, 3, 7 and 8, this also accepts the ids that the vector and
        // quaternion display fields use on the given release.
        return id == 0 || id == 1 || id == 3 || id == 7 || id == 8
                || id == EntityMetadataFields.Display.TRANSLATION.serializerId(version)
                || id == EntityMetadataFields.Display.LEFT_ROTATION.serializerId(version);
    }
}
