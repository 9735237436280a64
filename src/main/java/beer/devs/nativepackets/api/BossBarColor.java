/*
 * Seven boss-bar colours, set together with an overlay through BossEventPacketView.style().
 */
package beer.devs.nativepackets.api;

public enum BossBarColor {
    PINK,
    BLUE,
    RED,
    GREEN,
    YELLOW,
    PURPLE,
    WHITE
}
