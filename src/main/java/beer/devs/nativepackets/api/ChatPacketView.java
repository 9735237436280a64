package beer.devs.nativepackets.api;

import java.time.Instant;

import org.jetbrains.annotations.Nullable;

/**
 * Represents serverbound chat and chat-command packets.
 */
public interface ChatPacketView extends PacketView {
    /**
     * Returns the chatted message or command.
     *
     * @return the chat message or command
     */
    String message();

    /**
     * Returns the time at which the packet was signed.
     *
     * @return the signature timestamp
     */
    Instant timestamp();

    /**
     * Returns the salt used for spam prevention.
     *
     * @return the spam-prevention salt
     */
    long salt();

    /**
     * Returns the command signature.
     *
     * @return the signature, or {@code null} if it is absent
     */
    @Nullable
    NativeValue signature();

    /**
     * Returns the signed-chat acknowledgement payload.
     *
     * @return the acknowledgement payload
     */
    NativeValue lastSeenMessages();
}
