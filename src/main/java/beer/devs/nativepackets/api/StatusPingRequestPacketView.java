/*
 * Read-only view of the single time value carried by a status ping.
 */
package beer.devs.nativepackets.api;

public interface StatusPingRequestPacketView extends PacketView {
    long time();
}
