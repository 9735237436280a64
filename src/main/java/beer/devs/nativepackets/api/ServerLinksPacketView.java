/*
 * Packet view holding the server links as one raw native value, replaceable whole.
 */
package beer.devs.nativepackets.api;

public interface ServerLinksPacketView extends PacketView {
    NativeValue links();

    void links(NativeValue value);
}
