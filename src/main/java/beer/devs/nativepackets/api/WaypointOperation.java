package beer.devs.nativepackets.api;

/** The server action conveyed by a clientbound waypoint packet. */
public enum WaypointOperation { TRACK, UNTRACK, UPDATE }
