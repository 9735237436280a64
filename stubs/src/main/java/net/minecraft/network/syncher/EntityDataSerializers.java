// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: the serializers the
// stand-in models, with 1.21.8's ids (the ids the project's EntityMetadataFields lists for 1.21.8).
// Rotations, vectors and quaternions are float arrays of 3, 3 and 4; a pose is its ordinal; an item
// stack goes in FriendlyByteBuf's item form. The registry-backed types are not modelled.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class EntityDataSerializers {
    private static final Map<Integer, EntityDataSerializer<?>> BY_ID = new ConcurrentHashMap<>();

    public static final EntityDataSerializer<Byte> BYTE =
            register(0, "byte", Byte.class, (buf, value) -> buf.writeByte(value), FriendlyByteBuf::readByte);
    public static final EntityDataSerializer<Integer> INT =
            register(1, "int", Integer.class, FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final EntityDataSerializer<Long> LONG =
            register(2, "long", Long.class, (buf, value) -> writeVarLong(buf, value), EntityDataSerializers::readVarLong);
    public static final EntityDataSerializer<Float> FLOAT =
            register(3, "float", Float.class, FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final EntityDataSerializer<String> STRING =
            register(4, "string", String.class, (buf, value) -> buf.writeUtf(value, 32767), buf -> buf.readUtf(32767));
    public static final EntityDataSerializer<Component> COMPONENT =
            register(5, "component", Component.class, FriendlyByteBuf::writeComponent, FriendlyByteBuf::readComponent);
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT =
            register(6, "optional_component", optionalType(), (buf, value) -> {
                buf.writeBoolean(value.isPresent());
                value.ifPresent(buf::writeComponent);
            }, buf -> buf.readBoolean() ? Optional.of(buf.readComponent()) : Optional.empty());
    public static final EntityDataSerializer<ItemStack> ITEM_STACK =
            register(7, "item_stack", ItemStack.class, FriendlyByteBuf::writeItem, FriendlyByteBuf::readItem);
    public static final EntityDataSerializer<Boolean> BOOLEAN =
            register(8, "boolean", Boolean.class, FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final EntityDataSerializer<float[]> ROTATIONS = floats(9, "rotations", 3);
    public static final EntityDataSerializer<Integer> POSE =
            register(21, "pose", Integer.class, FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final EntityDataSerializer<float[]> VECTOR3 = floats(33, "vector3", 3);
    public static final EntityDataSerializer<float[]> QUATERNION = floats(34, "quaternion", 4);

    private EntityDataSerializers() {}

    /** Returns the serializer with this id, or null when the stand-in does not model it. */
    public static EntityDataSerializer<?> getSerializer(int id) {
        return BY_ID.get(id);
    }

    /**
     * Minecraft numbers its serializers by the order they are registered in, while here the caller
     * gives each id and a repeated id throws.
     */
    public static <T> EntityDataSerializer<T> register(int id, String name, Class<T> type,
            BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        final var serializer = new EntityDataSerializer<>(id, name, type, writer, reader);
        if (BY_ID.putIfAbsent(id, serializer) != null) throw new IllegalStateException("Duplicate serializer id " + id);
        return serializer;
    }

    @SuppressWarnings("unchecked")
    private static Class<Optional<Component>> optionalType() {
        return (Class<Optional<Component>>) (Class<?>) Optional.class;
    }

    private static EntityDataSerializer<float[]> floats(int id, String name, int count) {
        return register(id, name, float[].class, (buf, value) -> {
            if (value.length != count) throw new IllegalArgumentException(name + " needs " + count + " floats");
            for (float component : value) buf.writeFloat(component);
        }, buf -> {
            final float[] value = new float[count];
            for (int i = 0; i < count; i++) value[i] = buf.readFloat();
            return value;
        });
    }

    private static void writeVarLong(FriendlyByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(FriendlyByteBuf buf) {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            final byte next = buf.readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new io.netty.handler.codec.DecoderException("VarLong too big");
    }
}
