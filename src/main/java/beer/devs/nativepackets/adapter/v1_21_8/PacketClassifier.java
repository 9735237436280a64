package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativePacketClassifier;
import beer.devs.nativepackets.adapterapi.NativePacketDirection;
import beer.devs.nativepackets.adapterapi.NativeProtocolPhase;
import beer.devs.nativepackets.api.ConnectionIdentity;
import beer.devs.nativepackets.api.PacketDirection;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketTypes;
import beer.devs.nativepackets.api.PacketView;
import beer.devs.nativepackets.api.ProtocolPhase;

import io.netty.channel.Channel;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundKeepAlivePacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.handshake.ClientIntent;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket;
import net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;
import net.minecraft.network.protocol.login.ServerboundLoginAcknowledgedPacket;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Maps the server's packets to packet types by phase, direction and class, and keeps a connection's
 * phases, identity and language current from the packets that change them.
 */
final class PacketClassifier implements NativePacketClassifier {
    /**
     * The modelled packets. Keep-alive, disconnect and client information share one class between
     * configuration and play, which is why the phase is part of the key.
     */
    private static final Map<Key, PacketType<?>> MODELLED = Map.ofEntries(
            inbound(NativeProtocolPhase.HANDSHAKE, ClientIntentionPacket.class, PacketTypes.HANDSHAKE_INTENTION),
            inbound(NativeProtocolPhase.LOGIN, ServerboundHelloPacket.class, PacketTypes.LOGIN_HELLO),
            inbound(NativeProtocolPhase.LOGIN, ServerboundLoginAcknowledgedPacket.class, PacketTypes.LOGIN_ACKNOWLEDGED),
            inbound(NativeProtocolPhase.CONFIGURATION, ServerboundClientInformationPacket.class, PacketTypes.CONFIGURATION_CLIENT_INFORMATION),
            inbound(NativeProtocolPhase.CONFIGURATION, ServerboundFinishConfigurationPacket.class, PacketTypes.CONFIGURATION_FINISHED),
            inbound(NativeProtocolPhase.CONFIGURATION, ServerboundKeepAlivePacket.class, PacketTypes.CONFIGURATION_KEEP_ALIVE_RESPONSE),
            inbound(NativeProtocolPhase.PLAY, ServerboundClientInformationPacket.class, PacketTypes.CLIENT_INFORMATION),
            inbound(NativeProtocolPhase.PLAY, ServerboundKeepAlivePacket.class, PacketTypes.KEEP_ALIVE_RESPONSE),
            inbound(NativeProtocolPhase.PLAY, ServerboundChatPacket.class, PacketTypes.CHAT),
            outbound(NativeProtocolPhase.LOGIN, ClientboundLoginFinishedPacket.class, PacketTypes.LOGIN_FINISHED),
            outbound(NativeProtocolPhase.LOGIN, ClientboundLoginDisconnectPacket.class, PacketTypes.LOGIN_DISCONNECT),
            outbound(NativeProtocolPhase.CONFIGURATION, ClientboundFinishConfigurationPacket.class, PacketTypes.FINISH_CONFIGURATION),
            outbound(NativeProtocolPhase.CONFIGURATION, ClientboundKeepAlivePacket.class, PacketTypes.CONFIGURATION_KEEP_ALIVE),
            outbound(NativeProtocolPhase.CONFIGURATION, ClientboundDisconnectPacket.class, PacketTypes.CONFIGURATION_DISCONNECT),
            outbound(NativeProtocolPhase.PLAY, ClientboundLoginPacket.class, PacketTypes.LOGIN),
            outbound(NativeProtocolPhase.PLAY, ClientboundKeepAlivePacket.class, PacketTypes.KEEP_ALIVE),
            outbound(NativeProtocolPhase.PLAY, ClientboundDisconnectPacket.class, PacketTypes.DISCONNECT),
            outbound(NativeProtocolPhase.PLAY, ClientboundSystemChatPacket.class, PacketTypes.SYSTEM_CHAT),
            outbound(NativeProtocolPhase.PLAY, ClientboundBundlePacket.class, PacketTypes.BUNDLE),
            outbound(NativeProtocolPhase.PLAY, ClientboundAddEntityPacket.class, PacketTypes.ADD_ENTITY),
            outbound(NativeProtocolPhase.PLAY, ClientboundRemoveEntitiesPacket.class, PacketTypes.REMOVE_ENTITIES),
            outbound(NativeProtocolPhase.PLAY, ClientboundTeleportEntityPacket.class, PacketTypes.TELEPORT_ENTITY),
            outbound(NativeProtocolPhase.PLAY, ClientboundMoveEntityPacket.Pos.class, PacketTypes.MOVE_ENTITY_POSITION),
            outbound(NativeProtocolPhase.PLAY, ClientboundMoveEntityPacket.PosRot.class, PacketTypes.MOVE_ENTITY_POSITION_ROTATION),
            outbound(NativeProtocolPhase.PLAY, ClientboundMoveEntityPacket.Rot.class, PacketTypes.ROTATE_ENTITY),
            outbound(NativeProtocolPhase.PLAY, ClientboundRotateHeadPacket.class, PacketTypes.ROTATE_HEAD),
            outbound(NativeProtocolPhase.PLAY, ClientboundSetEntityDataPacket.class, PacketTypes.ENTITY_METADATA),
            outbound(NativeProtocolPhase.PLAY, ClientboundSetEquipmentPacket.class, PacketTypes.ENTITY_EQUIPMENT),
            outbound(NativeProtocolPhase.PLAY, ClientboundEntityPositionSyncPacket.class, PacketTypes.ENTITY_POSITION_SYNC));

    /**
     * Types minted for every other packet class, so the same class in the same phase and direction
     * always gets the same instance; the core compares types by identity.
     */
    private final Map<Key, PacketType<?>> minted = new ConcurrentHashMap<>();
    /** The key each asked key resolves to, worked out once per class, phase and direction. */
    private final Map<Key, Key> registered = new ConcurrentHashMap<>();
    private final AtomicInteger nextIndex = new AtomicInteger(PacketTypes.values().size());

    @Override
    public PacketType<?> classify(final NativeConnectionContext connection, final NativePacketDirection direction,
            final Object nativePacket) {
        if (!packet(nativePacket)) {
            throw new IllegalArgumentException("Not a native packet: "
                    + (nativePacket == null ? "null" : nativePacket.getClass().getName()));
        }
        final var key = registered.computeIfAbsent(new Key(direction == NativePacketDirection.INBOUND
                ? connection.inboundPhase()
                : connection.outboundPhase(), direction, nativePacket.getClass()),
                asked -> registered(asked, (Packet) nativePacket));
        final PacketType<?> modelled = MODELLED.get(key);
        return modelled != null ? modelled : minted.computeIfAbsent(key, this::mint);
    }

    boolean packet(final Object message) {
        return message instanceof Packet;
    }

    /**
     * Called for each packet as it goes on: the identity at login, the client's language, and the
     * phase the server moves both directions to when it handles the client's intention or
     * acknowledgement. That phase is set before the server sees the packet, because the server may
     * hand the new phase's work to other threads while handling it; the codec is read again after.
     */
    void track(final NativeConnectionContext connection, final Object packet) {
        if (packet instanceof ClientIntentionPacket intention) {
            phase(connection, intention.intention() == ClientIntent.STATUS
                    ? NativeProtocolPhase.STATUS : NativeProtocolPhase.LOGIN);
        } else if (packet instanceof ServerboundLoginAcknowledgedPacket) {
            phase(connection, NativeProtocolPhase.CONFIGURATION);
        } else if (packet instanceof ServerboundFinishConfigurationPacket) {
            phase(connection, NativeProtocolPhase.PLAY);
        } else if (packet instanceof ServerboundClientInformationPacket information) {
            connection.clientLanguage(information.information().language());
        } else if (packet instanceof ClientboundLoginFinishedPacket finished) {
            connection.authenticate(new ConnectionIdentity(finished.profileId(), finished.name()));
        }
    }

    /**
     * Copies the phases the channel's codec uses right now. The server switches them while it
     * handles the client's intention and acknowledgements, so reading them before each packet and
     * after each inbound one keeps the context exact, also for a connection injected late.
     */
    void phases(final NativeConnectionContext connection, final Channel channel) {
        connection.inboundPhase(phase(channel.attr(ConnectionProtocol.INBOUND).get()));
        connection.outboundPhase(phase(channel.attr(ConnectionProtocol.OUTBOUND).get()));
    }

    private static void phase(final NativeConnectionContext connection, final NativeProtocolPhase phase) {
        connection.inboundPhase(phase);
        connection.outboundPhase(phase);
    }

    private static NativeProtocolPhase phase(final ConnectionProtocol protocol) {
        if (protocol == null) return NativeProtocolPhase.UNKNOWN;
        return protocol == ConnectionProtocol.HANDSHAKING
                ? NativeProtocolPhase.HANDSHAKE
                : NativeProtocolPhase.valueOf(protocol.name());
    }

    /**
     * The key of the phase and direction the server's protocol registers the packet for: the one
     * asked about, or, when only another phase or direction has it, that one, so a packet given
     * in the wrong place gets its own type. A packet no phase registers (a bundle) keeps the key.
     */
    private static Key registered(final Key asked, final Packet packet) {
        Key registered = asked;
        for (final ConnectionProtocol protocol : ConnectionProtocol.values()) {
            for (final PacketFlow flow : PacketFlow.values()) {
                if (protocol.packetId(flow, packet) < 0) continue;
                final var key = new Key(phase(protocol), flow == PacketFlow.SERVERBOUND
                        ? NativePacketDirection.INBOUND : NativePacketDirection.OUTBOUND, asked.type());
                if (key.equals(asked)) return asked;
                if (registered == asked) registered = key;
            }
        }
        return registered;
    }

    private PacketType<?> mint(final Key key) {
        final var direction = key.direction() == NativePacketDirection.INBOUND
                ? PacketDirection.SERVERBOUND : PacketDirection.CLIENTBOUND;
        final var phase = switch (key.phase()) {
            case HANDSHAKE -> ProtocolPhase.HANDSHAKE;
            case STATUS -> ProtocolPhase.STATUS;
            case LOGIN -> ProtocolPhase.LOGIN;
            case CONFIGURATION -> ProtocolPhase.CONFIGURATION;
            case PLAY -> ProtocolPhase.PLAY;
            case CLOSED, UNKNOWN -> ProtocolPhase.UNKNOWN;
        };
        // For example ClientboundBundleDelimiterPacket in play becomes
        // play.clientbound.bundle_delimiter.
        final String name = key.type().getName().substring(key.type().getName().lastIndexOf('.') + 1)
                .replaceFirst("^(Clientbound|Serverbound)", "").replaceFirst("Packet(\\$|$)", "$1")
                .replace('$', '_').replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
        return PacketType.create(nextIndex.getAndIncrement(),
                phase.name().toLowerCase(Locale.ROOT) + "." + direction.name().toLowerCase(Locale.ROOT) + "." + name,
                direction, phase, PacketView.class);
    }

    private static Map.Entry<Key, PacketType<?>> inbound(final NativeProtocolPhase phase, final Class<?> type,
            final PacketType<?> packetType) {
        return Map.entry(new Key(phase, NativePacketDirection.INBOUND, type), packetType);
    }

    private static Map.Entry<Key, PacketType<?>> outbound(final NativeProtocolPhase phase, final Class<?> type,
            final PacketType<?> packetType) {
        return Map.entry(new Key(phase, NativePacketDirection.OUTBOUND, type), packetType);
    }

    private record Key(NativeProtocolPhase phase, NativePacketDirection direction, Class<?> type) {}
}
