/*
 * Read-only counterpart of KeepAlivePacketView that exposes the id with no setter.
 */
package beer.devs.nativepackets.api;

public interface KeepAliveResponsePacketView extends PacketView {

    long id();
}
