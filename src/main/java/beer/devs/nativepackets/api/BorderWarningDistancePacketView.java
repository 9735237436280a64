package beer.devs.nativepackets.api;

/** Sets the world-border warning distance. */
public interface BorderWarningDistancePacketView extends PacketView {
    /** Returns the warning distance in blocks. */
    int warningBlocks();

    /** Sets the warning distance in blocks. */
    void warningBlocks(int warningBlocks);
}
