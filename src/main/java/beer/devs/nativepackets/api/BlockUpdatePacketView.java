package beer.devs.nativepackets.api;

/**
 * Updates one block; only the state is settable, not the position.
 */
public interface BlockUpdatePacketView extends PacketView {
    /** Returns the encoded block position. */
    NativeValue position();

    /** Returns the encoded block state. */
    NativeValue blockState();

    /** Sets the encoded block state. */
    void blockState(NativeValue blockState);
}
