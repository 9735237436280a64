/*
 * View of a container slot update where only the raw item is replaceable.
 */
package beer.devs.nativepackets.api;

public interface SetSlotPacketView extends PacketView {
    int containerId();
    int stateId();
    int slot();
    NativeValue item();
    void item(NativeValue value);
}
