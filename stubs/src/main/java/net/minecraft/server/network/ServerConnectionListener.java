// Stand-in for Minecraft's net.minecraft.server.network.ServerConnectionListener: the listening channel
// on loopback and the list of live connections. A child channel gets the pipeline described at the top
// of net.minecraft.network.Connection.
package net.minecraft.server.network;

import com.viaversion.viaversion.ViaVersionPlugin;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ServerConnectionListener {
    private final MinecraftServer server;
    private final List<ChannelFuture> channels = Collections.synchronizedList(new ArrayList<>());
    private final List<Connection> connections = Collections.synchronizedList(new ArrayList<>());
    private final EventLoopGroup bossGroup = new NioEventLoopGroup(1, new DefaultThreadFactory("Netty Server Boss", true));
    private final EventLoopGroup workerGroup = new NioEventLoopGroup(2, new DefaultThreadFactory("Netty Server IO", true));

    public ServerConnectionListener(MinecraftServer server) {
        this.server = server;
    }

    /** Binds and returns the bound port (port 0 picks a free one). */
    public int startTcpServerListener(InetAddress address, int port) {
        // Unlike Minecraft's method of this name, which returns nothing, this one returns the
        // bound port.
        final ChannelFuture future = new ServerBootstrap()
                .group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel channel) {
                        channel.config().setOption(ChannelOption.TCP_NODELAY, true);
                        Connection.configureSerialization(channel.pipeline(), PacketFlow.SERVERBOUND, false);
                        if (server.isViaEnabled()) {
                            channel.pipeline().addBefore("encoder", ViaVersionPlugin.ENCODER_NAME, ViaVersionPlugin.encoder());
                        }
                        final var connection = new Connection(channel, new ServerPacketListener(server));
                        channel.pipeline().addLast("packet_handler", connection);
                        connections.add(connection);
                        channel.closeFuture().addListener(closed -> connections.remove(connection));
                    }
                })
                .bind(address, port)
                .syncUninterruptibly();
        channels.add(future);
        return ((InetSocketAddress) future.channel().localAddress()).getPort();
    }

    /** The listening channels; a handler added to their pipeline sees every accepted child channel. */
    public List<ChannelFuture> getChannels() {
        return channels;
    }

    /** Every live connection, in any phase (synchronized list). */
    public List<Connection> getConnections() {
        return connections;
    }

    public void stop() {
        synchronized (channels) {
            for (var channel : channels) channel.channel().close().syncUninterruptibly();
        }
        bossGroup.shutdownGracefully();
        workerGroup.shutdownGracefully();
    }
}
