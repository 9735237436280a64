/*
 * Read-only view of a signed command's text, timestamp, salt and raw signature data.
 */
package beer.devs.nativepackets.api;

import java.time.Instant;

public interface SignedChatCommandPacketView extends PacketView {
    String command();
    Instant timestamp();
    long salt();
    NativeValue argumentSignatures();
    NativeValue lastSeenMessages();
}
