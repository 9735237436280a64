// Stand-in for CraftBukkit's org.bukkit.craftbukkit.block.data.CraftBlockData: the Bukkit block data
// over a server block state; getState() returns the net.minecraft state.
package org.bukkit.craftbukkit.v1_21_R5.block.data;

import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.block.data.BlockData;

public final class CraftBlockData implements BlockData {
    private final BlockState state;

    private CraftBlockData(BlockState state) {
        this.state = state;
    }

    public static CraftBlockData fromData(BlockState state) {
        return new CraftBlockData(state);
    }

    public BlockState getState() {
        return state;
    }

    @Override
    public String getAsString() {
        return state.toString();
    }
}
