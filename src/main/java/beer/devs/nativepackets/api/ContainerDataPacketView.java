/*
 * View of a container data packet with writable container, property and value.
 */
package beer.devs.nativepackets.api;

public interface ContainerDataPacketView extends PacketView {
    int containerId();
    int propertyId();
    int value();

    void containerId(int containerId);
    void propertyId(int propertyId);
    void value(int value);
}
