// Stand-in for Minecraft's server-side packet listeners (handshake, login, configuration and game),
// folded into one per connection: it walks the connection through its phases and hands play packets
// to the MinecraftServer.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundKeepAlivePacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.handshake.ClientIntent;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;
import net.minecraft.network.protocol.login.ServerboundLoginAcknowledgedPacket;
import net.minecraft.network.protocol.ping.ServerboundPingRequestPacket;
import net.minecraft.server.MinecraftServer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class ServerPacketListener implements PacketListener {
    private final MinecraftServer server;
    private String name;
    private UUID profileId;

    public ServerPacketListener(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public void handle(Connection connection, Object message) {
        if (message instanceof ClientIntentionPacket intention) {
            connection.setClientProtocol(intention.protocolVersion());
            if (intention.intention() != ClientIntent.LOGIN) {
                // Status pings and transfers are not modelled.
                connection.channel.close();
                return;
            }
            connection.setupInboundProtocol(ConnectionProtocol.LOGIN);
            connection.setupOutboundProtocol(ConnectionProtocol.LOGIN);
        } else if (message instanceof ServerboundHelloPacket hello) {
            if (server.getPlayerByName(hello.name()) != null) {
                // A name that is already online refuses the new login here, while Minecraft
                // accepts it and kicks the player already online under that profile.
                connection.disconnect(Component.literal("A player named " + hello.name() + " is already online"));
                return;
            }
            // Offline mode: the profile id is derived from the name, as an offline-mode server does.
            name = hello.name();
            profileId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            connection.send(new ClientboundLoginFinishedPacket(profileId, name));
        } else if (message instanceof ServerboundLoginAcknowledgedPacket) {
            connection.setupInboundProtocol(ConnectionProtocol.CONFIGURATION);
            connection.setupOutboundProtocol(ConnectionProtocol.CONFIGURATION);
        } else if (message instanceof ServerboundClientInformationPacket information) {
            final boolean first = connection.getClientInformation() == null;
            connection.setClientInformation(information.information());
            // The stand-in has nothing else to configure, so the first client information ends it.
            if (first && connection.getOutboundProtocol() == ConnectionProtocol.CONFIGURATION) {
                connection.send(new ClientboundFinishConfigurationPacket());
            }
        } else if (message instanceof ServerboundFinishConfigurationPacket) {
            connection.setupInboundProtocol(ConnectionProtocol.PLAY);
            connection.setupOutboundProtocol(ConnectionProtocol.PLAY);
            server.placeNewPlayer(connection, name, profileId);
        } else if (message instanceof ServerboundKeepAlivePacket keepAlive) {
            final var player = connection.getPlayer();
            // A keep-alive with a non-matching id, or one sent before play, is ignored here, while
            // Minecraft disconnects a client whose keep-alive answer does not match.
            if (player != null && player.keepAliveId() == keepAlive.id()) player.keepAliveAnswered(System.currentTimeMillis());
        } else if (message instanceof ServerboundChatPacket chat && connection.getPlayer() != null) {
            server.chat(connection.getPlayer(), chat.message());
        } else if (message instanceof ServerboundPingRequestPacket ping && connection.getPlayer() != null) {
            server.pong(connection.getPlayer(), ping.time());
        } else {
            connection.disconnect(Component.literal("Unexpected packet " + message.getClass().getSimpleName()));
        }
    }

    @Override
    public void onDisconnect(Connection connection) {
        server.connectionClosed(connection);
    }
}
