package beer.devs.nativepackets.api;

/** Requests command suggestions at a cursor position. */
public interface CommandSuggestionRequestPacketView extends PacketView {
    /** Returns the suggestion-request transaction id. */
    int transactionId();

    /** Returns the partial command input. */
    String input();
}
