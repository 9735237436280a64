package beer.devs.nativepackets.api;

/** Updates data for a block entity. */
public interface BlockEntityDataPacketView extends PacketView {
    /** Returns the encoded block position. */
    NativeValue position();

    /** Returns the encoded block-entity type. */
    NativeValue blockEntityType();

    /** Returns the encoded block-entity tag. */
    NativeValue tag();

    /** Sets the encoded block-entity tag. */
    void tag(NativeValue tag);
}
