package beer.devs.nativepackets.api;

/**
 * The hand is typed, while the animation stays a raw native value.
 */
public interface SwingAnimationPacketView extends PacketView {
    int entityId();

    InteractionHand hand();

    /** Returns the raw animation value. */
    NativeValue animation();

    void entityId(int value);

    void hand(InteractionHand value);

    /** Replaces the raw animation value. */
    void animation(NativeValue value);
}
