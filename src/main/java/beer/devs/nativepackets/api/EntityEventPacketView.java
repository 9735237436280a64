/*
 * Read-only view of an entity event packet, giving the entity id and the event byte.
 */
package beer.devs.nativepackets.api;

public interface EntityEventPacketView extends PacketView {
    int entityId();
    byte eventId();
}
