/*
 * Entry point a runtime exposes, with access to platform details, listeners, per-player
 * connections, a sender, the packet factory, utilities and text creation.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface NativePacketsApi {
    String version();

    PlatformInfo platform();

    /**
     * Derived from platform().minecraftVersion().protocol(), so it always matches the reported
     * platform.
     */
    default ProtocolVersion serverProtocol() {
        return platform().minecraftVersion().protocol();
    }

    PacketListenerRegistry listeners();

    default Set<PacketType<?>> supportedPacketTypes() {
        throw new UnsupportedOperationException("This runtime does not expose typed packet capabilities");
    }

    /**
     * Relies on supportedPacketTypes(), so on a runtime without typed capabilities it throws
     * instead of returning false.
     */
    default boolean supports(PacketType<?> type) {
        Objects.requireNonNull(type, "type");
        return supportedPacketTypes().contains(type);
    }

    ConnectionHandle connection(Object platformPlayer);

    /**
     * Rejects a null player, then reports no connection unless a runtime overrides this method.
     */
    default @Nullable ConnectionHandle connectionIfPresent(Object platformPlayer) {
        Objects.requireNonNull(platformPlayer, "platformPlayer");
        return null;
    }

    /**
     * Same default as connectionIfPresent: a null id is rejected and null is returned.
     */
    default @Nullable ConnectionHandle connectionByUuid(UUID playerId) {
        Objects.requireNonNull(playerId, "playerId");
        return null;
    }

    FastPacketSender fast();

    NativePacketFactory packets();

    PlatformUtilities utilities();

    NativeTextFactory textFactory();
}
