/*
 * The kinds of container click a click packet view reports.
 */
package beer.devs.nativepackets.api;

public enum ContainerClickAction {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
