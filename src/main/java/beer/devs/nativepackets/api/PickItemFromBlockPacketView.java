package beer.devs.nativepackets.api;

/**
 * Read-only view of block coordinates and an includeData flag.
 */
public interface PickItemFromBlockPacketView extends PacketView {
    int blockX();
    int blockY();
    int blockZ();
    boolean includeData();
}
