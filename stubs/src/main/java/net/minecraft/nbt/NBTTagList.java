// Stand-in for Minecraft's list tag: a list of tags that hands back the stored tags themselves.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public final class NBTTagList extends AbstractList<NBTBase> implements NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();

    @Override
    public NBTBase get(int index) {
        return this.tags.get(index);
    }

    @Override
    public int size() {
        return this.tags.size();
    }

    @Override
    public NBTBase set(int index, NBTBase tag) {
        return this.tags.set(index, tag);
    }

    @Override
    public void add(int index, NBTBase tag) {
        this.tags.add(index, tag);
    }

    @Override
    public NBTBase remove(int index) {
        return this.tags.remove(index);
    }

    @Override
    public NBTTagList d() {
        final NBTTagList copy = new NBTTagList();
        for (NBTBase tag : this.tags) copy.tags.add(tag.d());
        return copy;
    }

    @Override
    public byte b() {
        return 9;
    }

    @Override
    public String toString() {
        final StringJoiner out = new StringJoiner(",", "[", "]");
        for (NBTBase tag : this.tags) out.add(tag.toString());
        return out.toString();
    }
}
