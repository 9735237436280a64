package beer.devs.nativepackets.api;

/** Executes a signed chat command without the leading slash. */
public interface ChatCommandPacketView extends PacketView {
    /** Returns the command text. */
    String command();
}
