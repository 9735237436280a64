// Stand-in for Minecraft's CustomData component: a compound the item owns. of (a) copies the tag
// it is given; e() and getUnsafe() hand out the held tag, d() and b() copies.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    private final NBTTagCompound tag;

    private CustomData(NBTTagCompound tag) {
        this.tag = tag;
    }

    public static CustomData a(NBTTagCompound tag) {
        return new CustomData(tag.d());
    }

    /**
     * Applies the change to a copy of the stack's tag, then stores it, or removes the component
     * when the tag ends up empty.
     */
    public static void a(DataComponentType<CustomData> type, ItemStack stack, Consumer<NBTTagCompound> change) {
        final CustomData current = stack.a(type);
        final NBTTagCompound tag = current == null ? new NBTTagCompound() : current.tag.d();
        change.accept(tag);
        if (tag.j()) stack.e(type);
        else stack.b(type, new CustomData(tag));
    }

    public NBTTagCompound e() {
        return this.tag;
    }

    public NBTTagCompound getUnsafe() {
        return this.tag;
    }

    public NBTTagCompound d() {
        return this.tag.d();
    }

    public NBTTagCompound b() {
        return this.tag.d();
    }

    public boolean c() {
        return this.tag.j();
    }

    public boolean a() {
        return this.tag.j();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && data.tag.equals(this.tag);
    }

    @Override
    public int hashCode() {
        return this.tag.hashCode();
    }
}
