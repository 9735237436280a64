/*
 * Read-only view reporting whether a container slot is enabled.
 */
package beer.devs.nativepackets.api;

public interface ContainerSlotStateChangedPacketView extends PacketView {
    int slotId();
    int containerId();
    boolean enabled();
}
