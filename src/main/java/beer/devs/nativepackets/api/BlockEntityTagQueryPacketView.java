package beer.devs.nativepackets.api;

/** Requests an NBT tag from a block entity. */
public interface BlockEntityTagQueryPacketView extends PacketView {
    /** Returns the transaction id. */
    int transactionId();

    /** Returns the x coordinate of the queried block entity. */
    int blockX();

    /** Returns the y coordinate of the queried block entity. */
    int blockY();

    /** Returns the z coordinate of the queried block entity. */
    int blockZ();
}
