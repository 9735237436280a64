package beer.devs.nativepackets.api;

/** Awards statistics values. */
public interface AwardStatsPacketView extends PacketView {
    /** Returns the encoded statistic map. */
    NativeValue statistics();

    /** Sets the encoded statistic map. */
    void statistics(NativeValue statistics);
}
