/*
 * Read-only view of an entity animation packet, giving the entity id and the action code.
 */
package beer.devs.nativepackets.api;

public interface EntityAnimationPacketView extends PacketView {
    int entityId();
    int action();
}
