/*
 * Two client command actions: respawn or request statistics.
 */
package beer.devs.nativepackets.api;

public enum ClientCommandAction { PERFORM_RESPAWN, REQUEST_STATS }
