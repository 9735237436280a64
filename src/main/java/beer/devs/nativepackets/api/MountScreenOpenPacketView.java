/*
 * Mount screen packet view with a getter and setter for each of container id, inventory columns
 * and entity id.
 */
package beer.devs.nativepackets.api;

public interface MountScreenOpenPacketView extends PacketView {

    int containerId();

    int inventoryColumns();

    int entityId();

    void containerId(int containerId);

    void inventoryColumns(int inventoryColumns);

    void entityId(int entityId);
}
