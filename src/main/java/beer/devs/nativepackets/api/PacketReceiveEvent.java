package beer.devs.nativepackets.api;

/**
 * Marker subtype of PacketEvent that adds no members of its own.
 */
public interface PacketReceiveEvent extends PacketEvent {
}
