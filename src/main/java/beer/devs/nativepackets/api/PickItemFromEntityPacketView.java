package beer.devs.nativepackets.api;

/**
 * Read-only view of an entity id and an includeData flag.
 */
public interface PickItemFromEntityPacketView extends PacketView {
    int entityId();
    boolean includeData();
}
