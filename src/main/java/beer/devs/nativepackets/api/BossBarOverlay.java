/*
 * Five boss-bar overlays: plain progress or one of four notch counts.
 */
package beer.devs.nativepackets.api;

public enum BossBarOverlay {
    PROGRESS,
    NOTCHED_6,
    NOTCHED_10,
    NOTCHED_12,
    NOTCHED_20
}
