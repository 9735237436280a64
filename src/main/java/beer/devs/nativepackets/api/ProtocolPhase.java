/*
 * Lists connection protocol phases, plus an UNKNOWN constant.
 */
package beer.devs.nativepackets.api;

public enum ProtocolPhase {
  HANDSHAKE,
  STATUS,
  LOGIN,
  CONFIGURATION,
  PLAY,
  UNKNOWN
}
