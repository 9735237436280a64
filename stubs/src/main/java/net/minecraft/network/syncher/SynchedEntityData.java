// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData, reduced to the packed value
// that ClientboundSetEntityDataPacket carries.
package net.minecraft.network.syncher;

import io.netty.handler.codec.DecoderException;
import net.minecraft.network.FriendlyByteBuf;

import java.util.Arrays;

public final class SynchedEntityData {
    private SynchedEntityData() {}

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        /** Reads serializer id and value; the index has been read by the caller. */
        public static DataValue<?> read(FriendlyByteBuf buf, int id) {
            final int serializerId = buf.readVarInt();
            final var serializer = EntityDataSerializers.getSerializer(serializerId);
            if (serializer == null) throw new DecoderException("Unmodelled entity data serializer " + serializerId);
            return read(buf, id, serializer);
        }

        private static <T> DataValue<T> read(FriendlyByteBuf buf, int id, EntityDataSerializer<T> serializer) {
            return new DataValue<>(id, serializer, serializer.read(buf));
        }

        public void write(FriendlyByteBuf buf) {
            buf.writeByte(id).writeVarInt(serializer.id());
            serializer.write(buf, value);
        }

        @Override
        public String toString() {
            // Minecraft's DataValue keeps the record's generated text; this one prints float
            // arrays by their contents instead of by array identity.
            final String shown = value instanceof float[] floats ? Arrays.toString(floats) : String.valueOf(value);
            return id + ":" + serializer + "=" + shown;
        }
    }
}
