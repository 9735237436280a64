package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.EventLoopHandle;

import io.netty.channel.EventLoop;

/** The core's view of one channel's Netty event loop. */
record LoopHandle(EventLoop loop) implements EventLoopHandle {
    @Override
    public boolean inEventLoop() {
        return loop.inEventLoop();
    }

    @Override
    public void execute(final Runnable task) {
        loop.execute(task);
    }
}
