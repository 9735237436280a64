/*
 * Reads and replaces the finished login's profile; the session id is read-only and may be null.
 */
package beer.devs.nativepackets.api;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface LoginFinishedPacketView extends PacketView {

    NativeGameProfile profile();

    void profile(NativeGameProfile profile);

    @Nullable UUID sessionId();
}
