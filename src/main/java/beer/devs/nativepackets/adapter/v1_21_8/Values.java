package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.MetadataPose;
import beer.devs.nativepackets.api.MetadataRotation;
import beer.devs.nativepackets.api.NativeBlockState;
import beer.devs.nativepackets.api.NativeItem;
import beer.devs.nativepackets.api.NativeMetadataEntry;
import beer.devs.nativepackets.api.NativeNbt;
import beer.devs.nativepackets.api.NativeParticle;
import beer.devs.nativepackets.api.NativeSpawnInfo;
import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeValue;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.NBTBase;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;

/** The native values the adapter hands out, each over a value of the running server. */
final class Values {
    private Values() {}

    /** A server value of no more specific kind, such as an entity type or a login's level list. */
    record Value(Object nativeHandle) implements NativeValue {}

    /** The spawn part of a play login. */
    record SpawnInfo(CommonPlayerSpawnInfo nativeHandle) implements NativeSpawnInfo {}

    record BlockStateValue(BlockState nativeHandle) implements NativeBlockState {}

    record Item(ItemStack nativeHandle) implements NativeItem {}

    record Nbt(NBTBase nativeHandle) implements NativeNbt {}

    record ParticleValue(ParticleOptions nativeHandle) implements NativeParticle {}

    /** One entity data value of a set_entity_data packet. */
    record MetadataEntry(SynchedEntityData.DataValue<?> nativeHandle) implements NativeMetadataEntry {
        @Override
        public int index() {
            return nativeHandle.id();
        }

        @Override
        public Object serializerNativeHandle() {
            return nativeHandle.serializer();
        }

        @Override
        public Object valueNativeHandle() {
            return nativeHandle.value();
        }

        @Override
        public NativeMetadataEntry withValue(final Object value) {
            return new MetadataEntry(dataValue(nativeHandle.id(), nativeHandle.serializer(), value));
        }
    }

    /**
     * The server's item stack for an item the core or a caller hands in: the server's own, a Bukkit
     * stack (copied, as the server copies one into a packet), or a native value wrapping either.
     */
    static ItemStack item(final Object item) {
        final Object handle = item instanceof NativeValue value ? value.nativeHandle() : item;
        if (handle instanceof ItemStack stack) return stack;
        if (handle instanceof org.bukkit.inventory.ItemStack bukkit) return CraftItemStack.asNMSCopy(bukkit);
        throw new IllegalArgumentException("Not an item of this server: " + handle);
    }

    static <T> SynchedEntityData.DataValue<T> dataValue(final int index, final EntityDataSerializer<T> serializer,
            final Object value) {
        return new SynchedEntityData.DataValue<>(index, serializer, serializer.valueType().cast(value));
    }

    /**
     * A metadata field's API value as the server holds it: rotations as three floats, poses as their
     * id, wrapped values and texts unwrapped.
     */
    static Object toNative(final Object value) {
        if (value instanceof MetadataRotation rotation) return new float[] {rotation.x(), rotation.y(), rotation.z()};
        if (value instanceof MetadataPose pose) return pose.ordinal();
        if (value instanceof NativeText text) return Text.component(text);
        if (value instanceof NativeValue wrapped) return wrapped.nativeHandle();
        return value;
    }

    /** The reverse of toNative for a field of the given value type. */
    static Object fromNative(final Class<?> type, final Object value) {
        if (type == MetadataRotation.class) {
            final float[] rotation = (float[]) value;
            return new MetadataRotation(rotation[0], rotation[1], rotation[2]);
        }
        if (type == MetadataPose.class) return MetadataPose.values()[(Integer) value];
        if (type == NativeValue.class) return new Value(value);
        return value;
    }
}
