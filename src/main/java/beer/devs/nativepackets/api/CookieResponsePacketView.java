/*
 * Read-only view of a cookie response whose payload may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface CookieResponsePacketView extends PacketView {
    String key();
    @Nullable NativeValue payload();
}
