/*
 * View of a server-list response: description text, optional players and version records, optional
 * favicon bytes and the secure-chat flag, each with a setter that accepts null where the getter
 * may return it.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

/** Server-list response data. */
public interface StatusResponsePacketView extends PacketView {
    NativeText description();
    void description(NativeText value);

    @Nullable
    StatusPlayers players();
    void players(@Nullable StatusPlayers value);

    @Nullable
    StatusVersion version();
    void version(@Nullable StatusVersion value);

    @Nullable
    byte[] favicon();
    void favicon(@Nullable byte[] value);

    boolean enforcesSecureChat();
    void enforcesSecureChat(boolean value);
}
