/*
 * Read-only view pairing an AdvancementTabAction with a tab key that may be null.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface AdvancementTabPacketView extends PacketView {
    AdvancementTabAction action();

    @Nullable String tabKey();
}
