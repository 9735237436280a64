// Stand-in for Minecraft's item stack: an item id, a count and the components set on it, with the
// members the 1.21.5+ NBT code calls (Spigot names). Items have no default components here, so
// the prototype is empty and the patch is every component.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.DynamicOpsNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTNumber;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    /** The item as {id, count, components: {name: value}}. */
    public static final Codec<ItemStack> b = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return decode(ops.convertTo(DynamicOpsNBT.a, input));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.f()) return DataResult.error("Cannot encode empty ItemStack");
            return DataResult.success(DynamicOpsNBT.a.convertTo(ops, stack.encode()));
        }
    };

    private final String id;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public String getItemId() {
        return this.id;
    }

    public int getCount() {
        return this.count;
    }

    /** Shares the component values, as the server's copy does. */
    public ItemStack copy() {
        final ItemStack copy = new ItemStack(this.id, this.count);
        copy.components.putAll(this.components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(DataComponentType<? extends T> type) {
        return (T) this.components.get(type);
    }

    /** Sets the value (null removes it) and returns the previous one. */
    @SuppressWarnings("unchecked")
    public <T> T b(DataComponentType<T> type, T value) {
        return (T) (value == null ? this.components.remove(type) : this.components.put(type, value));
    }

    public boolean c(DataComponentType<?> type) {
        return this.components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T e(DataComponentType<? extends T> type) {
        return (T) this.components.remove(type);
    }

    public DataComponentMap a() {
        return new DataComponentMap(this.components);
    }

    public DataComponentMap c() {
        return new DataComponentMap(Map.of());
    }

    public DataComponentMap d() {
        return new DataComponentMap(this.components);
    }

    public void restorePatch(DataComponentMap patch) {
        this.components.clear();
        for (DataComponentType<?> type : patch.b()) this.components.put(type, patch.a(type));
    }

    public boolean f() {
        return this.count <= 0 || this.id.equals("minecraft:air");
    }

    public static Optional<ItemStack> a(HolderLookup.a registries, NBTBase tag) {
        return b.parse(registries.a(DynamicOpsNBT.a), tag)
                .resultOrPartial(error -> LogUtils.getLogger().error("Tried to load invalid item: '{}'", error));
    }

    public NBTBase a(HolderLookup.a registries) {
        return b.encodeStart(registries.a(DynamicOpsNBT.a), this).getOrThrow();
    }

    /** As Minecraft prints a stack: count and item. */
    @Override
    public String toString() {
        return this.count + " " + this.id;
    }

    @SuppressWarnings("unchecked")
    private NBTTagCompound encode() {
        final NBTTagCompound tag = new NBTTagCompound();
        tag.a("id", this.id);
        tag.a("count", this.count);
        final NBTTagCompound encoded = new NBTTagCompound();
        this.components.forEach((type, value) -> encoded.a(type.toString(), ((DataComponentType<Object>) type).encode(value)));
        if (!encoded.j()) tag.a("components", encoded);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static DataResult<ItemStack> decode(NBTBase input) {
        if (!(input instanceof NBTTagCompound tag)) return DataResult.error("Not a compound: " + input);
        final String id = tag.i("id").orElse("");
        // Any well-formed id passes here, while Minecraft's item codec also rejects an id that is
        // not in the item registry.
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) return DataResult.error("Invalid item id: '" + id + "'");
        final ItemStack stack = new ItemStack(id.contains(":") ? id : "minecraft:" + id,
                tag.a("count") instanceof NBTNumber count ? count.value().intValue() : 1);
        final NBTTagCompound components = tag.m("components").orElse(new NBTTagCompound());
        for (String name : components.e()) {
            final DataComponentType<Object> type = (DataComponentType<Object>) DataComponents.byName(name);
            final Object value = type == null ? null : type.decode(components.a(name));
            if (value == null) return DataResult.error("Invalid component " + name + ": " + components.a(name));
            stack.components.put(type, value);
        }
        return DataResult.success(stack);
    }
}
