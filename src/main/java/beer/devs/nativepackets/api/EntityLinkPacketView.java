/*
 * View of an entity link packet with writable source and destination entity ids.
 */
package beer.devs.nativepackets.api;

public interface EntityLinkPacketView extends PacketView {
    int sourceEntityId();
    int destinationEntityId();

    void sourceEntityId(int sourceEntityId);
    void destinationEntityId(int destinationEntityId);
}
