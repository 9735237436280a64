/*
 * Reads and replaces a keep-alive id.
 */
package beer.devs.nativepackets.api;

public interface KeepAlivePacketView extends PacketView {

    long id();

    void id(long id);
}
