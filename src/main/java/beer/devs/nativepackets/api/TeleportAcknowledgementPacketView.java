package beer.devs.nativepackets.api;

/**
 * By default only teleportId is available. hasPosition returns false and every coordinate or
 * rotation getter throws. An implementation that carries a position must override all of these
 * together, and callers should check hasPosition before reading them.
 */
public interface TeleportAcknowledgementPacketView extends PacketView {
    int teleportId();

    /** Returns whether this acknowledgement carries a position. */
    default boolean hasPosition() { return false; }

    /** @throws UnsupportedOperationException when the acknowledgement has no position */
    default double x() { throw new UnsupportedOperationException("Acknowledgement has no position"); }
    /** @throws UnsupportedOperationException when the acknowledgement has no position */
    default double y() { throw new UnsupportedOperationException("Acknowledgement has no position"); }
    /** @throws UnsupportedOperationException when the acknowledgement has no position */
    default double z() { throw new UnsupportedOperationException("Acknowledgement has no position"); }
    /** @throws UnsupportedOperationException when the acknowledgement has no rotation */
    default float yaw() { throw new UnsupportedOperationException("Acknowledgement has no rotation"); }
    /** @throws UnsupportedOperationException when the acknowledgement has no rotation */
    default float pitch() { throw new UnsupportedOperationException("Acknowledgement has no rotation"); }
}
