package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.BundlePacketView;

/** Version-owned constructor and accessor operations for Minecraft bundle delimiters. */
public interface NativeBundlePacketViewFactory
        extends NativePacketViewFactory<BundlePacketView> {
    /**
     * Arguments and results are platform-native packet objects, typed as Object.
     */
    Iterable<?> packets(Object platformPacket);

    Object replace(Object platformTemplate, Iterable<?> platformChildren);
}
