package beer.devs.nativepackets.api;

/** Acknowledges a number of received chat messages. */
public interface ChatAcknowledgementPacketView extends PacketView {
    /** Returns the acknowledgement offset. */
    int offset();
}
