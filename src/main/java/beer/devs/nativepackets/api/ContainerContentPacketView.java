/*
 * View of container contents: items are read and replaced by index, alongside the carried item.
 */
package beer.devs.nativepackets.api;

public interface ContainerContentPacketView extends PacketView {
    int containerId();
    int stateId();
    int itemCount();
    NativeValue item(int index);
    void item(int index, NativeValue item);
    NativeValue carriedItem();
    void carriedItem(NativeValue carriedItem);
}
