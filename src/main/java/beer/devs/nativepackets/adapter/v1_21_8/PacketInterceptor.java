package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.NativeConnectionContext;
import beer.devs.nativepackets.adapterapi.NativePacketCompletion;
import beer.devs.nativepackets.adapterapi.NativePacketDirection;
import beer.devs.nativepackets.adapterapi.NativePacketResult;
import beer.devs.nativepackets.api.PacketSendResult;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.nio.channels.ClosedChannelException;
import java.util.ArrayDeque;
import java.util.concurrent.CompletionException;

/**
 * The adapter's handler in one connection's pipeline, between the packet codec and the server's
 * packet handler, so it sees decoded packets both ways. Every method runs on the channel's event
 * loop, which is what makes the unsynchronized queues below safe.
 */
final class PacketInterceptor extends ChannelDuplexHandler {
    static final String NAME = "nativepackets";

    private final VersionAdapter adapter;
    private final NativeConnectionContext context;
    private ConnectionOperations operations;
    private final Flow inbound = new Flow(NativePacketDirection.INBOUND);
    private final Flow outbound = new Flow(NativePacketDirection.OUTBOUND);
    private ChannelHandlerContext handler;
    /**
     * Set by uninject: from then on packets pass untouched, as if the handler were gone.
     */
    private boolean removed;
    private boolean closed;
    /**
     * The first failure the pipeline reported, handed to the dispatcher as the close cause.
     */
    private Throwable failure;

    PacketInterceptor(final VersionAdapter adapter, final NativeConnectionContext context) {
        this.adapter = adapter;
        this.context = context;
    }

    NativeConnectionContext context() {
        return context;
    }

    ConnectionOperations operations() {
        return operations;
    }

    void operations(final ConnectionOperations operations) {
        this.operations = operations;
    }

    @Override
    public void handlerAdded(final ChannelHandlerContext handler) {
        this.handler = handler;
    }

    @Override
    public void channelRead(final ChannelHandlerContext handler, final Object message) {
        inbound.offer(new Held(message, null, null, adapter.classifier().packet(message)));
    }

    @Override
    public void write(final ChannelHandlerContext handler, final Object message, final ChannelPromise promise) {
        outbound.offer(new Held(message, promise, null, adapter.classifier().packet(message)));
    }

    @Override
    public void flush(final ChannelHandlerContext handler) {
        // Packets held behind a suspension are written later; they get their own flush then.
        if (!outbound.idle()) outbound.flushRequested = true;
        handler.flush();
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext handler, final Throwable cause) {
        if (failure == null) failure = cause;
        handler.fireExceptionCaught(cause);
    }

    @Override
    public void channelInactive(final ChannelHandlerContext handler) throws Exception {
        close();
        super.channelInactive(handler);
    }

    /** An outbound packet from the operations; dispatch false is a silent or fast write. */
    void send(final Object packet, final boolean dispatch, final ChannelPromise promise,
            final NativePacketCompletion tracked) {
        outbound.offer(new Held(packet, promise, tracked, dispatch));
    }

    /** A post-encoder write: bytes already in the client's protocol, kept in order with packets. */
    void sendRaw(final byte[] bytes, final ChannelPromise promise) {
        outbound.offer(new Held(new Raw(bytes), promise, null, false));
    }

    void receive(final Object packet, final boolean dispatch) {
        inbound.offer(new Held(packet, null, null, dispatch));
    }

    /**
     * Ends interception without closing the connection: held packets go on unchanged, in order,
     * and pending suspensions are ended. Runs on the event loop before the handler is removed.
     */
    void uninject() {
        if (removed) return;
        removed = true;
        final var cause = new IllegalStateException("NativePackets interception was removed");
        inbound.release(cause);
        outbound.release(cause);
        close(cause);
    }

    private void close() {
        close(failure != null ? failure : new ClosedChannelException());
    }

    private void close(final Throwable cause) {
        if (closed) return;
        closed = true;
        inbound.abort(cause);
        outbound.abort(cause);
        adapter.injection().forget(handler.channel(), this);
        // The context is closed first, so listeners reached through connectionClosed already see
        // a closed connection.
        context.close();
        adapter.dispatcher().connectionClosed(context, cause);
    }

    private void forward(final NativePacketDirection direction, final Held held, final Object packet,
            final NativePacketCompletion written) {
        if (packet instanceof Raw raw) {
            final ChannelHandlerContext encoder;
            try {
                encoder = operations.postEncoder();
            } catch (final IllegalStateException closedPipeline) {
                held.promise().tryFailure(closedPipeline);
                return;
            }
            encoder.write(Unpooled.wrappedBuffer(raw.bytes()), held.promise());
            return;
        }
        adapter.classifier().track(context, packet);
        if (direction == NativePacketDirection.INBOUND) {
            handler.fireChannelRead(packet);
            // Handling it may have moved the connection to its next phase.
            if (!closed) adapter.classifier().phases(context, handler.channel());
        } else {
            handler.write(packet, promise(held, written));
        }
    }

    private ChannelPromise promise(final Held held, final NativePacketCompletion written) {
        if (written == null && held.tracked() == null) return held.promise();
        final ChannelPromise promise = handler.newPromise();
        promise.addListener(future -> {
            final PacketSendResult result = future.isSuccess()
                    ? PacketSendResult.success()
                    : PacketSendResult.failed(future.cause());
            complete(written, result);
            complete(held.tracked(), result);
            if (future.isSuccess()) held.promise().trySuccess();
            else held.promise().tryFailure(future.cause());
        });
        return promise;
    }

    private void drop(final Held held, final NativePacketCompletion written, final Throwable cause) {
        complete(written, PacketSendResult.failed(cause));
        complete(held.tracked(), PacketSendResult.failed(cause));
        if (held.promise() != null) held.promise().tryFailure(cause);
    }

    private void complete(final NativePacketCompletion completion, final PacketSendResult result) {
        if (completion == null) return;
        try {
            completion.complete(result);
        } catch (final RuntimeException callbackFailure) {
            handler.fireExceptionCaught(callbackFailure);
        }
    }

    private void onLoop(final Runnable task) {
        if (handler.executor().inEventLoop()) task.run();
        else handler.executor().execute(task);
    }

    /**
     * One packet waiting to go on. promise is null inbound; tracked is the completion of a tracked
     * send from the operations.
     */
    private record Held(Object packet, ChannelPromise promise, NativePacketCompletion tracked, boolean dispatch) {}

    private record Raw(byte[] bytes) {}

    /**
     * One direction's packets. While the head packet's decision is suspended, later packets of the
     * same direction wait here, so a suspension never reorders them.
     */
    private final class Flow {
        private final NativePacketDirection direction;
        private final ArrayDeque<Held> waiting = new ArrayDeque<>();
        private Held suspendedPacket;
        private NativePacketResult suspension;
        private boolean flushRequested;
        /**
         * Set while the dispatcher runs: a packet a listener sends or receives on this connection
         * meanwhile is later than the one dispatched, so it waits behind it.
         */
        private boolean dispatching;

        private Flow(final NativePacketDirection direction) {
            this.direction = direction;
        }

        private boolean idle() {
            return suspension == null && waiting.isEmpty() && !dispatching;
        }

        private void offer(final Held held) {
            if (!idle()) {
                waiting.add(held);
                return;
            }
            process(held);
            drain();
        }

        private void process(final Held held) {
            // A context also reads closed once the runtime stops, before uninject comes.
            if (!held.dispatch() || removed || context.closed() || !listening()) {
                forward(direction, held, held.packet(), null);
                return;
            }
            adapter.classifier().phases(context, handler.channel());
            final NativePacketResult result;
            dispatching = true;
            try {
                result = adapter.dispatcher().dispatch(context, direction,
                        adapter.classifier().classify(context, direction, held.packet()), held.packet());
            } catch (final Exception | LinkageError dispatchFailure) {
                // A propagating listener failure: outbound it fails the write, inbound it goes to
                // the pipeline like any decoding failure.
                fail(held, dispatchFailure);
                return;
            } finally {
                dispatching = false;
            }
            apply(held, result);
        }

        private boolean listening() {
            return direction == NativePacketDirection.INBOUND
                    ? adapter.dispatcher().hasInboundListeners()
                    : adapter.dispatcher().hasOutboundListeners();
        }

        private void apply(final Held held, final NativePacketResult result) {
            if (result.suspended()) {
                suspendedPacket = held;
                suspension = result;
                result.completion().whenComplete((decided, suspensionFailure) ->
                        onLoop(() -> resume(held, decided, suspensionFailure)));
                return;
            }
            final NativePacketCompletion written = result.writeCompletion();
            if (result.cancelled()) {
                release(held.packet(), null);
                complete(written, PacketSendResult.cancelled());
                complete(held.tracked(), PacketSendResult.cancelled());
                // The writer asked for a packet to be handled, and it was: dropped on purpose.
                if (held.promise() != null) held.promise().trySuccess();
            } else if (result.disconnected()) {
                drop(held, written, new ClosedChannelException());
                handler.channel().close();
            } else if (result.replaced()) {
                release(held.packet(), result.replacement());
                forward(direction, held, result.replacement(), written);
            } else {
                forward(direction, held, held.packet(), written);
            }
        }

        private void resume(final Held held, final NativePacketResult decided, final Throwable suspensionFailure) {
            // A packet already let go by uninject or dropped by close has nothing left to resume.
            if (held != suspendedPacket) return;
            suspendedPacket = null;
            suspension = null;
            // The runtime stopped while it held the packet (a closed channel has dropped it already),
            // so nothing decides it any more: it goes on unchanged, as uninject lets held packets go.
            if (suspensionFailure != null && context.closed()) forward(direction, held, held.packet(), null);
            else if (suspensionFailure != null) fail(held, unwrap(suspensionFailure));
            else apply(held, decided);
            drain();
        }

        private void fail(final Held held, final Throwable cause) {
            drop(held, null, cause);
            if (direction == NativePacketDirection.INBOUND) handler.fireExceptionCaught(cause);
        }

        private void drain() {
            Held next;
            while (suspension == null && (next = waiting.poll()) != null) process(next);
            if (suspension == null && flushRequested) {
                flushRequested = false;
                handler.flush();
            }
        }

        private void release(final Object original, final Object replacement) {
            try {
                if (replacement == null) adapter.resources().releaseCancelled(original, direction);
                else adapter.resources().releaseReplaced(original, replacement, direction);
            } catch (final Exception releaseFailure) {
                handler.fireExceptionCaught(releaseFailure);
            }
        }

        /** Uninject: everything held goes on as it came, the suspended packet first. */
        private void release(final Throwable cause) {
            final Held held = suspendedPacket;
            final NativePacketResult pending = suspension;
            suspendedPacket = null;
            suspension = null;
            if (held != null) {
                forward(direction, held, held.packet(), null);
                pending.terminateSuspension(cause);
            }
            Held next;
            while ((next = waiting.poll()) != null) forward(direction, next, next.packet(), null);
            if (flushRequested) {
                flushRequested = false;
                handler.flush();
            }
        }

        /** Close: nothing held can be delivered any more, so each held packet fails with the cause. */
        private void abort(final Throwable cause) {
            final Held held = suspendedPacket;
            final NativePacketResult pending = suspension;
            suspendedPacket = null;
            suspension = null;
            if (held != null) {
                drop(held, null, cause);
                pending.terminateSuspension(cause);
            }
            Held next;
            while ((next = waiting.poll()) != null) drop(next, null, cause);
        }
    }

    private static Throwable unwrap(final Throwable failure) {
        return failure instanceof CompletionException && failure.getCause() != null
                ? failure.getCause() : failure;
    }
}
