package beer.devs.nativepackets.api;

/** Lerps the world-border size over time. */
public interface BorderLerpSizePacketView extends PacketView {
    /** Returns the old size. */
    double oldSize();

    /** Returns the new size. */
    double newSize();

    /** Returns the lerp duration in milliseconds. */
    long durationMillis();

    /** Sets the old and new sizes. */
    void sizes(double oldSize, double newSize);

    /** Sets the lerp duration in milliseconds. */
    void durationMillis(long durationMillis);
}
