/*
 * Six boss-bar actions, returned by BossEventPacketView.action().
 */
package beer.devs.nativepackets.api;

public enum BossBarAction {
    ADD,
    REMOVE,
    UPDATE_PROGRESS,
    UPDATE_NAME,
    UPDATE_STYLE,
    UPDATE_PROPERTIES
}
