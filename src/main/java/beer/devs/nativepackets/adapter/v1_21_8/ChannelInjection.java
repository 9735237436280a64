package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativeChannelInjection;
import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativeProtocolPhase;
import beer.devs.nativepackets.adapterapi.PipelineSnapshot;
import beer.devs.nativepackets.api.ConnectionIdentity;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Puts a PacketInterceptor into every player connection: the ones open at enable, and each new one
 * through a hook on the server's listening channels.
 */
final class ChannelInjection implements NativeChannelInjection {
    private static final String ACCEPTOR = "nativepackets_acceptor";

    private final VersionAdapter adapter;
    private final Map<Channel, PacketInterceptor> channels = new ConcurrentHashMap<>();
    private final List<Channel> listening = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();
    private volatile boolean retired;

    ChannelInjection(final VersionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void inject(final Object platformTarget) {
        final var listener = ServerHooks.connectionListener();
        // The hook comes first, so a connection accepted while the open ones are listed is caught
        // by one of the two; injectChannel skips a channel it already has.
        synchronized (listener.getChannels()) {
            for (final ChannelFuture future : listener.getChannels()) {
                future.channel().pipeline().addFirst(ACCEPTOR, new Acceptor());
                listening.add(future.channel());
            }
        }
        final List<Connection> open;
        synchronized (listener.getConnections()) {
            open = List.copyOf(listener.getConnections());
        }
        // Waits for each one, because the plug-in associates online players right after this.
        for (final Connection connection : open) {
            onLoop(connection.channel, () -> injectChannel(connection.channel, true)).join();
        }
    }

    @Override
    public void associatePlayer(final Object platformPlayer) {
        final Channel channel = ServerHooks.channel(platformPlayer);
        final PacketInterceptor interceptor = channel == null ? null : channels.get(channel);
        if (interceptor == null) return;
        interceptor.operations().player(platformPlayer);
        interceptor.context().playerAssociated();
    }

    @Override
    public NativeConnectionContext connection(final Object platformPlayer) {
        final Channel channel = ServerHooks.channel(platformPlayer);
        final PacketInterceptor interceptor = channel == null ? null : channels.get(channel);
        return interceptor == null ? null : interceptor.context();
    }

    @Override
    public List<PipelineSnapshot> snapshots() {
        final var snapshots = new ArrayList<PipelineSnapshot>();
        for (final var entry : channels.entrySet()) {
            final var pipeline = entry.getKey().pipeline();
            final boolean injected = pipeline.context(entry.getValue()) != null;
            snapshots.add(new PipelineSnapshot(entry.getKey().getClass().getSimpleName(), pipeline.names(), injected,
                    injected ? "" : "handler " + PacketInterceptor.NAME + " is missing from the pipeline"));
        }
        return snapshots;
    }

    @Override
    public void uninject() {
        uninjectAsync().toCompletableFuture().join();
    }

    /** Completes once every channel's interceptor has let its packets go and left the pipeline. */
    @Override
    public CompletionStage<Void> uninjectAsync() {
        retired = true;
        for (final Channel server : listening) {
            if (server.pipeline().get(ACCEPTOR) != null) server.pipeline().remove(ACCEPTOR);
        }
        listening.clear();
        final var removals = new ArrayList<CompletableFuture<Void>>();
        for (final var entry : channels.entrySet()) {
            final Channel channel = entry.getKey();
            final PacketInterceptor interceptor = entry.getValue();
            removals.add(onLoop(channel, () -> {
                interceptor.uninject();
                if (channel.pipeline().context(interceptor) != null) channel.pipeline().remove(interceptor);
            }));
        }
        return CompletableFuture.allOf(removals.toArray(CompletableFuture[]::new));
    }

    void forget(final Channel channel, final PacketInterceptor interceptor) {
        channels.remove(channel, interceptor);
    }

    /** Runs on the channel's event loop; late is true for a connection that was open at enable. */
    private void injectChannel(final Channel channel, final boolean late) {
        if (retired || !channel.isActive() || channels.containsKey(channel)
                || channel.pipeline().get(ServerHooks.PACKET_HANDLER) == null) {
            return;
        }
        final var context = new NativeConnectionContext(ids.incrementAndGet(), adapter.id(), late,
                NativeProtocolPhase.UNKNOWN, NativeProtocolPhase.UNKNOWN, adapter.dispatcher().runtimeLifecycle());
        final var interceptor = new PacketInterceptor(adapter, context);
        final var operations = new ConnectionOperations(adapter.classifier(), channel, interceptor);
        interceptor.operations(operations);
        context.operations(operations);
        adapter.classifier().phases(context, channel);
        if (late) {
            // The packets that carried them have passed already; the connection still knows them.
            final var connection = (Connection) channel.pipeline().get(ServerHooks.PACKET_HANDLER);
            final ServerPlayer player = connection.getPlayer();
            if (player != null) context.authenticate(new ConnectionIdentity(player.getUUID(), player.getScoreboardName()));
            final ClientInformation information = connection.getClientInformation();
            if (information != null) context.clientLanguage(information.language());
        }
        channels.put(channel, interceptor);
        channel.pipeline().addBefore(ServerHooks.PACKET_HANDLER, PacketInterceptor.NAME, interceptor);
    }

    /** Runs the task on the channel's loop; a loop that has already shut down leaves nothing to do. */
    private static CompletableFuture<Void> onLoop(final Channel channel, final Runnable task) {
        final var done = new CompletableFuture<Void>();
        final Runnable tracked = () -> {
            try {
                task.run();
                done.complete(null);
            } catch (final RuntimeException | Error failure) {
                done.completeExceptionally(failure);
            }
        };
        if (channel.eventLoop().inEventLoop()) {
            tracked.run();
        } else {
            try {
                channel.eventLoop().execute(tracked);
            } catch (final RejectedExecutionException stopped) {
                done.complete(null);
            }
        }
        return done;
    }

    /**
     * Sits first on a listening channel and sees each accepted child before the server sets up its
     * pipeline. The child gets a one-shot handler that injects when the child registers, which is
     * after the server's initializer built the pipeline and before anything is read.
     */
    private final class Acceptor extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(final ChannelHandlerContext context, final Object message) {
            if (message instanceof Channel child) {
                child.pipeline().addLast(new ChannelInboundHandlerAdapter() {
                    @Override
                    public void channelRegistered(final ChannelHandlerContext childContext) {
                        childContext.pipeline().remove(this);
                        injectChannel(childContext.channel(), false);
                        childContext.fireChannelRegistered();
                    }
                });
            }
            context.fireChannelRead(message);
        }
    }
}
