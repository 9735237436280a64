/*
 * Read-only view of an entity tag query, giving the transaction id and the entity id.
 */
package beer.devs.nativepackets.api;

public interface EntityTagQueryPacketView extends PacketView {
    int transactionId();
    int entityId();
}
