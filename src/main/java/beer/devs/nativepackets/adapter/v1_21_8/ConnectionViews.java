/*
 * Wraps the server's handshake, login, configuration, client settings and keep-alive packets in
 * the API's typed views. Each nested class extends NativeView around one packet class, and its
 * getters read fields through packet(). The packets are not edited in place: each setter builds a
 * whole replacement packet and passes it to update(). Enum fields are mapped into the API's enums
 * by ordinal or index, so both sides must list their constants in the same order. Signal covers
 * the packets that carry no fields, so it adds nothing to NativeView.
 */
package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativePacketViewContext;
import beer.devs.nativepackets.api.ClientChatVisibility;
import beer.devs.nativepackets.api.ClientInformationPacketView;
import beer.devs.nativepackets.api.ClientMainArm;
import beer.devs.nativepackets.api.ClientParticleStatus;
import beer.devs.nativepackets.api.ConfigurationTransitionPacketView;
import beer.devs.nativepackets.api.FinishConfigurationPacketView;
import beer.devs.nativepackets.api.HandshakeIntent;
import beer.devs.nativepackets.api.HandshakeIntentionPacketView;
import beer.devs.nativepackets.api.KeepAlivePacketView;
import beer.devs.nativepackets.api.KeepAliveResponsePacketView;
import beer.devs.nativepackets.api.LoginAcknowledgedPacketView;
import beer.devs.nativepackets.api.LoginFinishedPacketView;
import beer.devs.nativepackets.api.LoginHelloPacketView;
import beer.devs.nativepackets.api.LoginPacketView;
import beer.devs.nativepackets.api.NativeGameProfile;
import beer.devs.nativepackets.api.NativeValue;
import beer.devs.nativepackets.api.PacketType;

import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundKeepAlivePacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;
import net.minecraft.server.level.ClientInformation;

import java.util.List;
import java.util.UUID;

/** Typed views of the packets that carry a connection through its phases. */
final class ConnectionViews {
    /**
     * Holds only nested views and a static helper, so it is never instantiated.
     */
    private ConnectionViews() {}

    /**
     * Read-only view of the client's first packet: protocol version, the host name and port it
     * connected with, and its intent. It has no setters, so this view cannot rewrite the
     * handshake.
     */
    static final class Handshake extends NativeView<ClientIntentionPacket> implements HandshakeIntentionPacketView {
        Handshake(final ClientIntentionPacket packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int protocolVersion() { return packet().protocolVersion(); }
        @Override public String hostName() { return packet().hostName(); }
        @Override public int port() { return packet().port(); }
        // Both enums list status, login and transfer in wire order.
        @Override public HandshakeIntent intention() { return HandshakeIntent.values()[packet().intention().ordinal()]; }
    }

    /**
     * Read-only view of the login start packet: the player name and the profile UUID sent with it.
     */
    static final class LoginHello extends NativeView<ServerboundHelloPacket> implements LoginHelloPacketView {
        LoginHello(final ServerboundHelloPacket packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public String name() { return packet().name(); }
        @Override public UUID profileId() { return packet().profileId(); }
    }

    /** The login finished packet carries a profile without properties, and no session id in 1.21.8. */
    static final class LoginFinished extends NativeView<ClientboundLoginFinishedPacket>
            implements LoginFinishedPacketView {
        LoginFinished(final ClientboundLoginFinishedPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override
        public NativeGameProfile profile() {
            // Builds a fresh API profile from the packet's id and name on every call; its property
            // list is always empty.
            final var p = packet();
            return new NativeGameProfile(p.profileId(), p.name(), List.of());
        }

        @Override
        public void profile(final NativeGameProfile profile) {
            // Goes through loginFinished, so a profile with properties throws before update() runs
            // and the current packet is kept.
            update(ConnectionViews.loginFinished(profile));
        }

        @Override
        public UUID sessionId() {
            packet();
            return null;
        }
    }

    /**
     * Builds the packet from a profile's id and name. A null property list and an empty one are
     * both accepted; any property makes it throw UnsupportedOperationException instead of being
     * dropped silently.
     */
    static ClientboundLoginFinishedPacket loginFinished(final NativeGameProfile profile) {
        if (profile.properties() != null && !profile.properties().isEmpty()) {
            throw new UnsupportedOperationException("The server's login finished packet carries no profile properties");
        }
        return new ClientboundLoginFinishedPacket(profile.id(), profile.name());
    }

    /**
     * Read-only view of the client settings packet; every getter reads through the packet's
     * ClientInformation record.
     */
    static final class ClientInformationView extends NativeView<ServerboundClientInformationPacket>
            implements ClientInformationPacketView {
        ClientInformationView(final ServerboundClientInformationPacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        private ClientInformation information() {
            // Fetched again on every call, so each getter reads the packet the view holds at that
            // moment.
            return packet().information();
        }

        @Override public String language() { return information().language(); }
        @Override public int viewDistance() { return information().viewDistance(); }
        @Override public boolean chatColors() { return information().chatColors(); }
        @Override public int modelCustomisation() { return information().modelCustomisation(); }
        @Override public boolean textFilteringEnabled() { return information().textFilteringEnabled(); }
        @Override public boolean allowsListing() { return information().allowsListing(); }

        /** 1.21.8's client information always carries the particle status. */
        @Override
        public boolean hasParticleStatus() {
            packet();
            // Constant result, whatever the packet's particle value is.
            return true;
        }

        // The wire ids are the enums' order: full/system/hidden, left/right, all/decreased/minimal.
        @Override public ClientChatVisibility chatVisibility() { return ClientChatVisibility.values()[information().chatVisibility()]; }
        /**
         * Index into the API enum: mainHand 0 gives the first constant and 1 the second; a value
         * past the enum's length throws ArrayIndexOutOfBoundsException.
         */
        @Override public ClientMainArm mainArm() { return ClientMainArm.values()[information().mainHand()]; }
        @Override public ClientParticleStatus particleStatus() { return ClientParticleStatus.values()[information().particleStatus()]; }
    }

    /**
     * The server's keep-alive ping. Replacing its id builds a new packet that holds only that id.
     */
    static final class KeepAlive extends NativeView<ClientboundKeepAlivePacket> implements KeepAlivePacketView {
        KeepAlive(final ClientboundKeepAlivePacket packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public long id() { return packet().id(); }
        @Override public void id(final long id) { update(new ClientboundKeepAlivePacket(id)); }
    }

    /**
     * The client's answer to a keep-alive; it can only be read.
     */
    static final class KeepAliveResponse extends NativeView<ServerboundKeepAlivePacket>
            implements KeepAliveResponsePacketView {
        KeepAliveResponse(final ServerboundKeepAlivePacket packet, final PacketType<?> type,
                final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public long id() { return packet().id(); }
    }

    /**
     * Read-only view of the join game packet. Level keys and spawn info are returned wrapped in
     * Values types as NativeValue, not mapped to API fields.
     */
    static final class Login extends NativeView<ClientboundLoginPacket> implements LoginPacketView {
        Login(final ClientboundLoginPacket packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }

        @Override public int playerId() { return packet().playerId(); }
        @Override public boolean hardcore() { return packet().hardcore(); }
        @Override public NativeValue levels() { return new Values.Value(packet().levels()); }
        @Override public int maxPlayers() { return packet().maxPlayers(); }
        @Override public int chunkRadius() { return packet().chunkRadius(); }
        @Override public int simulationDistance() { return packet().simulationDistance(); }
        @Override public boolean reducedDebugInfo() { return packet().reducedDebugInfo(); }
        @Override public boolean showDeathScreen() { return packet().showDeathScreen(); }
        /**
         * The API name differs from the server accessor doLimitedCrafting; the flag is returned
         * unchanged.
         */
        @Override public boolean limitedCrafting() { return packet().doLimitedCrafting(); }
        @Override public NativeValue spawnInfo() { return new Values.SpawnInfo(packet().commonPlayerSpawnInfo()); }
        @Override public boolean enforcesSecureChat() { return packet().enforcesSecureChat(); }
    }

    /** The packets whose type is all they say: login acknowledged, and finish configuration both ways. */
    static final class Signal extends NativeView<Object> implements LoginAcknowledgedPacketView,
            FinishConfigurationPacketView, ConfigurationTransitionPacketView {
        /**
         * Takes the packet as Object because the view reads no fields from it; its PacketType
         * tells which signal it is.
         */
        Signal(final Object packet, final PacketType<?> type, final NativePacketViewContext context) {
            super(packet, type, context);
        }
    }
}
