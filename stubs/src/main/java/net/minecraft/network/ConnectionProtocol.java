// Stand-in for Minecraft's net.minecraft.network.ConnectionProtocol, holding each phase's packet id
// table (the byte codec per phase). Handshake, login, configuration and clientbound play ids are
// 1.21.8's (protocol 772); serverbound play chat, keep-alive and ping request use 1.21.6+'s positions. Only the
// packets the stand-in models are listed. The status phase is not modelled.
package net.minecraft.network;

import io.netty.util.AttributeKey;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundKeepAlivePacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBundleDelimiterPacket;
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
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientboundLoginDisconnectPacket;
import net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;
import net.minecraft.network.protocol.login.ServerboundLoginAcknowledgedPacket;
import net.minecraft.network.protocol.ping.ClientboundPongResponsePacket;
import net.minecraft.network.protocol.ping.ServerboundPingRequestPacket;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public enum ConnectionProtocol {
    HANDSHAKING,
    LOGIN,
    CONFIGURATION,
    PLAY;

    /** The phase the channel's decoder reads in. */
    public static final AttributeKey<ConnectionProtocol> INBOUND = AttributeKey.valueOf("standin_inbound_protocol");
    /** The phase the channel's encoder writes in. */
    public static final AttributeKey<ConnectionProtocol> OUTBOUND = AttributeKey.valueOf("standin_outbound_protocol");

    private record Entry(int id, Class<? extends Packet> type, Function<FriendlyByteBuf, ? extends Packet> reader) {}

    /**
     * Minecraft's own ConnectionProtocol only names the phases, and its packet tables live in
     * separate per-phase protocol objects that number packets by the order they are registered.
     * This stub instead keeps the tables on the enum, with each id given explicitly, so a table
     * can have gaps such as configuration clientbound starting at 0x02.
     */
    private final Map<PacketFlow, Map<Class<?>, Entry>> byType = new EnumMap<>(PacketFlow.class);
    private final Map<PacketFlow, Map<Integer, Entry>> byId = new EnumMap<>(PacketFlow.class);

    static {
        HANDSHAKING.serverbound(0x00, ClientIntentionPacket.class, ClientIntentionPacket::read);

        LOGIN.clientbound(0x00, ClientboundLoginDisconnectPacket.class, ClientboundLoginDisconnectPacket::read);
        LOGIN.clientbound(0x02, ClientboundLoginFinishedPacket.class, ClientboundLoginFinishedPacket::read);
        LOGIN.serverbound(0x00, ServerboundHelloPacket.class, ServerboundHelloPacket::read);
        LOGIN.serverbound(0x03, ServerboundLoginAcknowledgedPacket.class, ServerboundLoginAcknowledgedPacket::read);

        CONFIGURATION.clientbound(0x02, ClientboundDisconnectPacket.class, ClientboundDisconnectPacket::read);
        CONFIGURATION.clientbound(0x03, ClientboundFinishConfigurationPacket.class, ClientboundFinishConfigurationPacket::read);
        CONFIGURATION.clientbound(0x04, ClientboundKeepAlivePacket.class, ClientboundKeepAlivePacket::read);
        CONFIGURATION.serverbound(0x00, ServerboundClientInformationPacket.class, ServerboundClientInformationPacket::read);
        CONFIGURATION.serverbound(0x03, ServerboundFinishConfigurationPacket.class, ServerboundFinishConfigurationPacket::read);
        CONFIGURATION.serverbound(0x04, ServerboundKeepAlivePacket.class, ServerboundKeepAlivePacket::read);

        PLAY.clientbound(0x00, ClientboundBundleDelimiterPacket.class, ClientboundBundleDelimiterPacket::read);
        PLAY.clientbound(0x01, ClientboundAddEntityPacket.class, ClientboundAddEntityPacket::read);
        PLAY.clientbound(0x1C, ClientboundDisconnectPacket.class, ClientboundDisconnectPacket::read);
        PLAY.clientbound(0x1F, ClientboundEntityPositionSyncPacket.class, ClientboundEntityPositionSyncPacket::read);
        PLAY.clientbound(0x26, ClientboundKeepAlivePacket.class, ClientboundKeepAlivePacket::read);
        PLAY.clientbound(0x2B, ClientboundLoginPacket.class, ClientboundLoginPacket::read);
        PLAY.clientbound(0x2E, ClientboundMoveEntityPacket.Pos.class, ClientboundMoveEntityPacket.Pos::read);
        PLAY.clientbound(0x2F, ClientboundMoveEntityPacket.PosRot.class, ClientboundMoveEntityPacket.PosRot::read);
        PLAY.clientbound(0x31, ClientboundMoveEntityPacket.Rot.class, ClientboundMoveEntityPacket.Rot::read);
        PLAY.clientbound(0x37, ClientboundPongResponsePacket.class, ClientboundPongResponsePacket::read);
        PLAY.clientbound(0x46, ClientboundRemoveEntitiesPacket.class, ClientboundRemoveEntitiesPacket::read);
        PLAY.clientbound(0x4C, ClientboundRotateHeadPacket.class, ClientboundRotateHeadPacket::read);
        PLAY.clientbound(0x5C, ClientboundSetEntityDataPacket.class, ClientboundSetEntityDataPacket::read);
        PLAY.clientbound(0x5F, ClientboundSetEquipmentPacket.class, ClientboundSetEquipmentPacket::read);
        PLAY.clientbound(0x72, ClientboundSystemChatPacket.class, ClientboundSystemChatPacket::read);
        PLAY.clientbound(0x76, ClientboundTeleportEntityPacket.class, ClientboundTeleportEntityPacket::read);
        PLAY.serverbound(0x08, ServerboundChatPacket.class, ServerboundChatPacket::read);
        PLAY.serverbound(0x1B, ServerboundKeepAlivePacket.class, ServerboundKeepAlivePacket::read);
        PLAY.serverbound(0x25, ServerboundPingRequestPacket.class, ServerboundPingRequestPacket::read);
    }

    private <P extends Packet> void register(PacketFlow flow, int id, Class<P> type, Function<FriendlyByteBuf, P> reader) {
        final var entry = new Entry(id, type, reader);
        if (byId.computeIfAbsent(flow, ignored -> new HashMap<>()).putIfAbsent(id, entry) != null
                || byType.computeIfAbsent(flow, ignored -> new HashMap<>()).putIfAbsent(type, entry) != null) {
            throw new IllegalStateException("Duplicate " + this + " " + flow + " packet " + id + " / " + type.getName());
        }
    }

    private <P extends Packet> void clientbound(int id, Class<P> type, Function<FriendlyByteBuf, P> reader) {
        register(PacketFlow.CLIENTBOUND, id, type, reader);
    }

    private <P extends Packet> void serverbound(int id, Class<P> type, Function<FriendlyByteBuf, P> reader) {
        register(PacketFlow.SERVERBOUND, id, type, reader);
    }

    /** The packet's id in this phase and direction, or -1 when the phase does not have it. */
    public int packetId(PacketFlow flow, Packet packet) {
        final var entry = byType.getOrDefault(flow, Map.of()).get(packet.getClass());
        return entry == null ? -1 : entry.id();
    }

    /** Reads the body of packet id, or returns null when this phase and direction have no such id. */
    public Packet createPacket(PacketFlow flow, int id, FriendlyByteBuf buf) {
        final var entry = byId.getOrDefault(flow, Map.of()).get(id);
        return entry == null ? null : entry.reader().apply(buf);
    }
}
