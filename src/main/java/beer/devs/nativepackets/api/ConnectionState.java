/*
 * Six lifecycle states; by default ConnectionHandle.state() yields only CONNECTED or CLOSED.
 */
package beer.devs.nativepackets.api;

public enum ConnectionState { CONNECTED, AUTHENTICATED, CONFIGURATION, PLAYER_ASSOCIATED, PLAY, CLOSED }
