package beer.devs.nativepackets.api;

/** Updates the client's chat session. */
public interface ChatSessionUpdatePacketView extends PacketView {
    /** Returns the encoded remote chat session. */
    NativeValue chatSession();
}
