/*
 * Accumulates entity data values for one metadata packet through the FastMetadataWriter calls or
 * add(). Each add resolves the field's serializer id and index for MINECRAFT_RELEASE, looks the
 * serializer up in EntityDataSerializers and appends the value built by Values.dataValue. Entries
 * keep call order, and repeated fields are not merged. values() hands out an immutable copy, so
 * later adds do not change a list already taken.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.EntityMetadataField;
import beer.devs.nativepackets.api.FastMetadataWriter;
import beer.devs.nativepackets.api.NativeItem;
import beer.devs.nativepackets.api.NativeValue;

import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects entity data values for one set_entity_data packet. Indices and serializers come from
 * EntityMetadataFields for 1.21.8, the serializer itself from the server's registry by that id.
 */
final class MetadataValues implements FastMetadataWriter {
    /**
     * Appended in call order; adding the same field twice gives two entries with one index.
     */
    private final List<SynchedEntityData.DataValue<?>> values = new ArrayList<>();

    List<SynchedEntityData.DataValue<?>> values() {
        return List.copyOf(values);
    }

    MetadataValues add(final EntityMetadataField<?> field, final Object value) {
        final int serializerId = field.serializerId(VersionAdapter.MINECRAFT_RELEASE);
        final EntityDataSerializer<?> serializer = EntityDataSerializers.getSerializer(serializerId);
        // Checked here so that a missing serializer fails with the field named, before any value
        // is built.
        if (serializer == null) {
            throw new UnsupportedOperationException("Entity data serializer " + serializerId + " of " + field
                    + " is not available on this server");
        }
        values.add(Values.dataValue(field.index(VersionAdapter.MINECRAFT_RELEASE), serializer, value));
        return this;
    }

    @Override
    public void byteValue(final EntityMetadataField<Byte> field, final byte value) {
        // The typed methods only box the primitive and forward it to add.
        add(field, value);
    }

    @Override
    public void intValue(final EntityMetadataField<Integer> field, final int value) {
        add(field, value);
    }

    @Override
    public void floatValue(final EntityMetadataField<Float> field, final float value) {
        add(field, value);
    }

    @Override
    public void booleanValue(final EntityMetadataField<Boolean> field, final boolean value) {
        add(field, value);
    }

    @Override
    public void vector(final EntityMetadataField<NativeValue> field, final float x, final float y, final float z) {
        // A vector is passed as a three-element float array in x, y, z order, and a quaternion as
        // four elements ending with w; Values.dataValue receives that array.
        add(field, new float[] {x, y, z});
    }

    @Override
    public void quaternion(final EntityMetadataField<NativeValue> field, final float x, final float y, final float z,
            final float w) {
        add(field, new float[] {x, y, z, w});
    }

    @Override
    public void item(final EntityMetadataField<NativeValue> field, final NativeItem item) {
        // The item is converted by Values.item first, as Equipment does for slot items.
        add(field, Values.item(item));
    }
}
