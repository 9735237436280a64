/*
 * Read-only view of the handshake's protocol version, host name, port and intent.
 */
package beer.devs.nativepackets.api;

public interface HandshakeIntentionPacketView extends PacketView {

    int protocolVersion();

    String hostName();

    int port();

    HandshakeIntent intention();
}
