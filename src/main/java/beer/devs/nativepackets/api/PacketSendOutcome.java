package beer.devs.nativepackets.api;

/**
 * The four outcomes of a send. PacketSendResult lets only FAILED carry a cause.
 */
public enum PacketSendOutcome {
    SUCCESS,
    CANCELLED,
    FAILED,
    ABORTED
}
