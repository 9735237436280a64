/*
 * Packet view holding one entity id, readable and replaceable.
 */
package beer.devs.nativepackets.api;

public interface CameraPacketView extends PacketView {
    int entityId();

    void entityId(int entityId);
}
