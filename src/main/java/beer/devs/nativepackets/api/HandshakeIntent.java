/*
 * The three intents a handshake can carry: status, login or transfer.
 */
package beer.devs.nativepackets.api;

public enum HandshakeIntent {
    STATUS,
    LOGIN,
    TRANSFER
}
