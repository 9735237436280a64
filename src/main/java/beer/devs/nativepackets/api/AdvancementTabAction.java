/*
 * Two advancement-tab actions, returned by AdvancementTabPacketView.action().
 */
package beer.devs.nativepackets.api;

public enum AdvancementTabAction {
    OPENED_TAB,
    CLOSED_SCREEN
}
