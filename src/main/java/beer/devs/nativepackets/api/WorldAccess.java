/*
 * Converts worlds, locations and block data between their native and Bukkit forms. Each
 * world-scoped method takes an untyped world identifier.
 */
package beer.devs.nativepackets.api;

@RegionOwned
public interface WorldAccess {
    Object nativeWorld(Object worldId);
    String dimensionKey(Object worldId);
    int dimensionTypeId(Object worldId);
    Object dimensionType(Object worldId);
    Object nativeLocation(Object location);
    Object bukkitLocation(Object location, Object worldId);
    NativeBlockState nativeBlockData(Object blockData);
    Object bukkitBlockData(Object nativeBlockState);
}
