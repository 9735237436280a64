/*
 * Reads native player data from Bukkit players, which are passed as Object. It also converts game
 * mode and main hand between Bukkit and native forms and offers a few actions, and it is annotated
 * as region-owned.
 */
package beer.devs.nativepackets.api;

import java.util.List;

@RegionOwned
public interface PlayerAccess {
    Object nativePlayer(Object bukkitPlayer);
    int ping(Object bukkitPlayer);
    Object gameProfile(Object bukkitPlayer);
    List<TextureProperty> textureProperties(Object bukkitPlayer);
    /**
     * The defaults for playerInfo, spawnInfo, useItem and sendPlayerListData all throw
     * UnsupportedOperationException until an implementation overrides them.
     */
    default PlayerInfoEntry playerInfo(Object bukkitPlayer) {
        throw new UnsupportedOperationException("Player info access is not implemented");
    }
    default NativeSpawnInfo spawnInfo(Object bukkitPlayer) {
        throw new UnsupportedOperationException("Spawn info access is not implemented");
    }
    Object remoteChatSession(Object bukkitPlayer);
    Object nativeGameMode(Object bukkitPlayer);
    /**
     * The conversions are asymmetric: nativeGameMode and nativeMainHand take a Bukkit player,
     * while bukkitGameMode and bukkitMainHand take the native value.
     */
    Object bukkitGameMode(Object nativeGameMode);
    Object nativeMainHand(Object bukkitPlayer);
    Object bukkitMainHand(Object nativeHumanoidArm);

    default boolean useItem(Object bukkitPlayer, NativeHand hand) {
        throw new UnsupportedOperationException("Native item use is not implemented");
    }

    default void sendPlayerListData(Object bukkitPlayer) {
        throw new UnsupportedOperationException("Player list data access is not implemented");
    }
}
