package beer.devs.nativepackets.api;

/**
 * Read-only view. Whether a rotation is present is reported apart from yaw and pitch.
 */
public interface UseItemPacketView extends PacketView {
    /** Returns the selected hand. */
    InteractionHand hand();

    /** Returns the client predicted-action sequence number. */
    int sequence();

    /** Returns whether the packet carries a rotation. */
    boolean hasRotation();

    float yaw();

    float pitch();
}
