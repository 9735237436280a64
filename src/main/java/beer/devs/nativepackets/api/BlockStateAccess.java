/*
 * Parses a block-state string into a NativeBlockState, on the Bukkit main thread only.
 */
package beer.devs.nativepackets.api;

@BukkitMainThread public interface BlockStateAccess { NativeBlockState parse(String blockState); }
