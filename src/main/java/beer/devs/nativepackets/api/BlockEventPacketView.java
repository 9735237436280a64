package beer.devs.nativepackets.api;

/** Triggers a block event on a block entity. */
public interface BlockEventPacketView extends PacketView {
    /** Returns the x coordinate. */
    int blockX();

    /** Returns the y coordinate. */
    int blockY();

    /** Returns the z coordinate. */
    int blockZ();

    /** Returns the block type associated with the event. */
    NativeValue block();

    /** Returns the event type. */
    int eventType();

    /** Returns the event data. */
    int eventData();

    /** Sets the event position. */
    void position(int x, int y, int z);

    /** Sets the encoded block type. */
    void block(NativeValue block);

    /** Sets the event type. */
    void eventType(int eventType);

    /** Sets the event data. */
    void eventData(int eventData);
}
