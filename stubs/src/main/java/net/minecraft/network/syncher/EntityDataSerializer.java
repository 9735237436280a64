// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: how one entity data value
// type is written, under its serializer id in 1.21.8's registry.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

import java.util.function.BiConsumer;
import java.util.function.Function;

public record EntityDataSerializer<T>(int id, String name, Class<T> valueType,
        BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
    public void write(FriendlyByteBuf buf, T value) {
        writer.accept(buf, value);
    }

    public T read(FriendlyByteBuf buf) {
        return reader.apply(buf);
    }

    @Override
    public String toString() {
        return name;
    }
}
