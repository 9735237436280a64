package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

/**
 * Read-only view of primary and secondary beacon effects, each possibly null.
 */
public interface SetBeaconPacketView extends PacketView {
    @Nullable
    NativeValue primaryEffect();

    @Nullable
    NativeValue secondaryEffect();
}
