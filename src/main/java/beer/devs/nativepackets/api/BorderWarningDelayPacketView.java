package beer.devs.nativepackets.api;

/** Sets the world-border warning delay. */
public interface BorderWarningDelayPacketView extends PacketView {
    /** Returns the warning time in seconds. */
    int warningTimeSeconds();

    /** Sets the warning time in seconds. */
    void warningTimeSeconds(int warningTimeSeconds);
}
