/*
 * Packet view of the message of the day and nullable icon bytes, each replaceable.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface ServerDataPacketView extends PacketView {
    NativeText motd();

    @Nullable
    byte[] iconBytes();

    void motd(NativeText value);
    void iconBytes(@Nullable byte[] value);

}
