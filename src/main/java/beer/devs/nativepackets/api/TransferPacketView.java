/*
 * View of a transfer target host and port, both replaceable.
 */
package beer.devs.nativepackets.api;

public interface TransferPacketView extends PacketView {
    String host();

    int port();

    void host(String value);

    void port(int value);
}
