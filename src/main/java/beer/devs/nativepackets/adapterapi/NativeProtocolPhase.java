/*
 * Protocol stages a connection can be in, plus CLOSED and UNKNOWN.
 */
package beer.devs.nativepackets.adapterapi;

public enum NativeProtocolPhase { HANDSHAKE, STATUS, LOGIN, CONFIGURATION, PLAY, CLOSED, UNKNOWN }
