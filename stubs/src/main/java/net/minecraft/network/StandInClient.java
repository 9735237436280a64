// Stand-in for a Minecraft client, driven from the stand-in server's console: it connects over a real
// loopback socket, goes handshake -> login -> configuration (client information with a language) ->
// play, answers keep-alives, pings to wait until the server has taken what it sent, and prints every
// frame it receives (decoded where the codec knows it, otherwise its id and length). It speaks the
// server's ids whatever protocol it announces, since the stand-in ViaVersion does not translate.
package net.minecraft.network;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.common.ServerboundKeepAlivePacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.handshake.ClientIntent;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientboundLoginFinishedPacket;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;
import net.minecraft.network.protocol.login.ServerboundLoginAcknowledgedPacket;
import net.minecraft.network.protocol.ping.ClientboundPongResponsePacket;
import net.minecraft.network.protocol.ping.ServerboundPingRequestPacket;
import net.minecraft.server.level.ClientInformation;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class StandInClient implements PacketListener {
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    private static final EventLoopGroup GROUP = new NioEventLoopGroup(2, new DefaultThreadFactory("Stand-in Client IO", true));

    private final String name;
    private final int protocol;
    private final String language;
    private final Runnable onClosed;
    private volatile Connection connection;
    /** True once the client is in play, false when its connection ended before. */
    private final CompletableFuture<Boolean> play = new CompletableFuture<>();
    /** Completes once the connection has ended and onClosed has run. */
    private final CompletableFuture<Void> closed = new CompletableFuture<>();
    /** The pongs awaited, by the time their ping carried. */
    private final Map<Long, CompletableFuture<Void>> pings = new ConcurrentHashMap<>();

    private StandInClient(String name, int protocol, String language, Runnable onClosed) {
        this.name = name;
        this.protocol = protocol;
        this.language = language;
        this.onClosed = onClosed;
    }

    /** Connects to the server on loopback; onClosed runs once the connection has ended. */
    public static StandInClient connect(String name, int protocol, String language, int port, Runnable onClosed) {
        final var client = new StandInClient(name, protocol, language, onClosed);
        new Bootstrap().group(GROUP).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel channel) {
                Connection.configureSerialization(channel.pipeline(), PacketFlow.CLIENTBOUND, true);
                client.connection = new Connection(channel, client);
                channel.pipeline().addLast("packet_handler", client.connection);
            }
        }).connect(InetAddress.getLoopbackAddress(), port).addListener(connected -> {
            if (!connected.isSuccess()) {
                LOGGER.warning("[" + name + "] cannot connect: " + connected.cause());
                client.play.complete(false);
                onClosed.run();
                client.closed.complete(null);
                return;
            }
            client.login(port);
        });
        return client;
    }

    private void login(int port) {
        final var current = connection;
        // Runs on the event loop, so the handshake is encoded before the phase changes.
        current.channel.eventLoop().execute(() -> {
            current.send(new ClientIntentionPacket(protocol, "localhost", port, ClientIntent.LOGIN));
            current.setupOutboundProtocol(ConnectionProtocol.LOGIN);
            current.setupInboundProtocol(ConnectionProtocol.LOGIN);
            current.send(new ServerboundHelloPacket(name,
                    UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))));
        });
    }

    @Override
    public void handle(Connection connection, Object message) {
        if (message instanceof PacketDecoder.Unknown unknown) {
            LOGGER.info("[" + name + "] <- " + unknown.protocol() + " raw id=0x" + Integer.toHexString(unknown.id())
                    + " length=" + unknown.length() + " (" + unknown.reason() + ")");
            return;
        }
        LOGGER.info("[" + name + "] <- " + connection.getInboundProtocol() + " " + message);
        if (message instanceof ClientboundLoginFinishedPacket) {
            connection.send(new ServerboundLoginAcknowledgedPacket());
            connection.setupOutboundProtocol(ConnectionProtocol.CONFIGURATION);
            connection.setupInboundProtocol(ConnectionProtocol.CONFIGURATION);
            connection.send(new ServerboundClientInformationPacket(ClientInformation.createDefault(language)));
        } else if (message instanceof ClientboundFinishConfigurationPacket) {
            connection.send(new ServerboundFinishConfigurationPacket());
            connection.setupOutboundProtocol(ConnectionProtocol.PLAY);
            connection.setupInboundProtocol(ConnectionProtocol.PLAY);
        } else if (message instanceof ClientboundKeepAlivePacket keepAlive) {
            connection.send(new ServerboundKeepAlivePacket(keepAlive.id()));
        } else if (message instanceof ClientboundLoginPacket) {
            play.complete(true);
        } else if (message instanceof ClientboundPongResponsePacket pong) {
            final var answer = pings.remove(pong.time());
            if (answer != null) answer.complete(null);
        }
    }

    @Override
    public void onDisconnect(Connection connection) {
        LOGGER.info("[" + name + "] connection closed");
        play.complete(false);
        onClosed.run();
        closed.complete(null);
    }

    /** Waits until the client is in play (true) or its connection has ended (false). */
    public boolean awaitPlay() {
        return play.join();
    }

    /** Sends a chat message and waits until the server has taken it (see sync); only a client in play can chat. */
    public boolean chat(String text) {
        final var current = connection;
        if (current == null || current.getOutboundProtocol() != ConnectionProtocol.PLAY) return false;
        current.send(new ServerboundChatPacket(text, System.currentTimeMillis(), 0L));
        sync(Long.MAX_VALUE);
        return true;
    }

    /**
     * In play, sends a ping and waits, at most limitMillis, for the pong or the end of the connection.
     * The server answers once it has taken the packets before the ping (handled, or dropped by a
     * plug-in), and the pong comes behind what the server sent before it, so those frames are printed.
     */
    public void sync(long limitMillis) {
        final var current = connection;
        if (current == null || current.getOutboundProtocol() != ConnectionProtocol.PLAY) return;
        final long time = System.nanoTime();
        final var answer = new CompletableFuture<Void>();
        pings.put(time, answer);
        current.send(new ServerboundPingRequestPacket(time));
        CompletableFuture.anyOf(answer, closed).completeOnTimeout(null, limitMillis, TimeUnit.MILLISECONDS).join();
        pings.remove(time);
    }

    /** Closes the connection and waits until it has ended. */
    public void disconnect() {
        final var current = connection;
        if (current != null) current.channel.close();
        closed.join();
    }

    public static void shutdown() {
        GROUP.shutdownGracefully();
    }
}
