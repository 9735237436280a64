package beer.devs.nativepackets.api;

/**
 * Read-only. The block hit result stays a raw native value.
 */
public interface UseItemOnPacketView extends PacketView {
    /** Returns the selected hand. */
    InteractionHand hand();

    /** Returns the raw block hit result. */
    NativeValue hitResult();

    /** Returns the client predicted-action sequence. */
    int sequence();
}
