/*
 * Read-only view of a container click packet, with item data exposed as native values.
 */
package beer.devs.nativepackets.api;

public interface ContainerClickPacketView extends PacketView {
    int containerId();
    int stateId();
    int slot();
    int button();
    ContainerClickAction action();
    NativeValue carriedItem();
    NativeValue changedSlots();
}
