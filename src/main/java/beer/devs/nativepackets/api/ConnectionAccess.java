package beer.devs.nativepackets.api;

/**
 * Exposes raw native connection objects.
 */
@UnsafeThreadAccess
public interface ConnectionAccess {
    /**
     * Returns the native packet listener associated with a player.
     *
     * @param player the raw Bukkit or native player
     * @return the native packet listener
     */
    Object nativePacketListener(Object player);

    /**
     * Returns the native connection associated with a listener.
     *
     * @param packetListener the raw native packet listener
     * @return the native connection
     */
    Object nativeConnection(Object packetListener);

    /**
     * Returns the raw channel associated with a connection.
     *
     * @param connection the raw native connection
     * @return the associated channel
     */
    Object channel(Object connection);
}
