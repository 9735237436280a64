package beer.devs.nativepackets.api;

/** Sets the world-border center. */
public interface BorderCenterPacketView extends PacketView {
    /** Returns the x center. */
    double centerX();

    /** Returns the z center. */
    double centerZ();

    /** Sets the x and z center. */
    void center(double centerX, double centerZ);
}
