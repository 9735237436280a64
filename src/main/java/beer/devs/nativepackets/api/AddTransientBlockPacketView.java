package beer.devs.nativepackets.api;

/** Adds or refreshes a client-only transient block. */
public interface AddTransientBlockPacketView extends PacketView {
    /** Returns the encoded block position. */
    NativeValue position();

    /** Returns the encoded block state. */
    NativeValue blockState();

    /** Sets the encoded block position. */
    void position(NativeValue position);

    /** Sets the encoded block state. */
    void blockState(NativeValue blockState);
}
