/*
 * Read-only view of a custom click action whose payload may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface CustomClickActionPacketView extends PacketView {
    String id();
    @Nullable NativeValue payload();
}
