// Stand-in for Bukkit's org.bukkit.block.data.BlockData: a block state as Bukkit hands it out.
package org.bukkit.block.data;

public interface BlockData {
    /** The state as Minecraft writes it, for example "minecraft:oak_stairs[facing=east]". */
    String getAsString();
}
