/*
 * Six listener priorities declared from LOWEST to MONITOR; their ordinal order follows this
 * declaration.
 */
package beer.devs.nativepackets.api;

public enum ListenerPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
