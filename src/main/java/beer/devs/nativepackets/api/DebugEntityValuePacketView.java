/*
 * View of a debug entity value update with a writable entity id.
 */
package beer.devs.nativepackets.api;

public interface DebugEntityValuePacketView extends PacketView {
    int entityId();
    NativeValue update();

    void entityId(int entityId);
    void update(NativeValue update);
}
