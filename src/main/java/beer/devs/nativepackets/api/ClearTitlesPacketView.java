package beer.devs.nativepackets.api;

/** Clears or resets titles. */
public interface ClearTitlesPacketView extends PacketView {
    /** Returns whether the times should be reset. */
    boolean resetTimes();

    /** Sets whether the times should be reset. */
    void resetTimes(boolean resetTimes);
}
