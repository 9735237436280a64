package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.adapterapi.AdapterAbi;
import beer.devs.nativepackets.adapterapi.NativeChannelInjection;
import beer.devs.nativepackets.adapterapi.NativePacketClassifier;
import beer.devs.nativepackets.adapterapi.NativePacketDispatcher;
import beer.devs.nativepackets.adapterapi.NativePacketResourceLifecycle;
import beer.devs.nativepackets.adapterapi.NativePacketViewFactory;
import beer.devs.nativepackets.adapterapi.NativeSynchronizedAccess;
import beer.devs.nativepackets.adapterapi.NativeVersionAdapter;
import beer.devs.nativepackets.api.EntityMetadataFields;
import beer.devs.nativepackets.api.NativePacketFactory;
import beer.devs.nativepackets.api.NativeTextFactory;
import beer.devs.nativepackets.api.PlatformUtilities;
import beer.devs.nativepackets.api.SchedulerAccess;

import java.util.Objects;
import java.util.concurrent.CompletionStage;

/**
 * The adapter for the 1.21.8 server with Mojang mappings. Paper and Folia share it; their entry
 * points only name the descriptor id.
 */
abstract class VersionAdapter implements NativeVersionAdapter {
    static final String MINECRAFT_RELEASE = "1.21.8";

    private final String id;
    private final PacketClassifier classifier = new PacketClassifier();
    private final ChannelInjection injection = new ChannelInjection(this);
    private final BundleViewFactory bundles = new BundleViewFactory();
    private final TextFactory text = new TextFactory();
    private final Utilities utilities = new Utilities();
    private final PacketFactory packets = new PacketFactory();
    private final SynchronizedAccess synchronizedAccess = new SynchronizedAccess();
    /**
     * Read on every connection's event loop, written once by configure before injection.
     */
    private volatile NativePacketDispatcher dispatcher = NativePacketDispatcher.PASS_THROUGH;
    private volatile NativePacketResourceLifecycle resources = NativePacketResourceLifecycle.BORROWED;

    VersionAdapter(final String id) {
        this.id = id;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public int abiVersion() {
        return AdapterAbi.CURRENT;
    }

    @Override
    public void verify() {
        // Everything the adapter reaches on the running server is resolved once here, so a server
        // that lacks it fails the load instead of the first connection.
        ServerHooks.verify();
        if (!EntityMetadataFields.Entity.SHARED_FLAGS.availableIn(MINECRAFT_RELEASE)) {
            throw new IllegalStateException("Entity metadata has no mapping for " + MINECRAFT_RELEASE);
        }
    }

    @Override
    public void configure(final NativePacketDispatcher dispatcher, final NativePacketResourceLifecycle resources) {
        this.dispatcher = Objects.requireNonNull(dispatcher, "dispatcher");
        this.resources = Objects.requireNonNull(resources, "resources");
    }

    @Override
    public NativePacketClassifier packetClassifier() {
        return classifier;
    }

    @Override
    public NativePacketViewFactory<?>[] packetViewFactories() {
        return ViewFactories.all(bundles);
    }

    @Override
    public NativeTextFactory nativeTextFactory() {
        return text;
    }

    @Override
    public PlatformUtilities platformUtilities() {
        return utilities;
    }

    @Override
    public void schedulerAccess(final SchedulerAccess scheduler) {
        utilities.scheduler(Objects.requireNonNull(scheduler, "scheduler"));
    }

    @Override
    public NativeSynchronizedAccess synchronizedAccess() {
        return synchronizedAccess;
    }

    @Override
    public NativePacketFactory packetFactory() {
        return packets;
    }

    @Override
    public NativeChannelInjection channelInjection() {
        return injection;
    }

    /** Removes the handler from every channel and waits for it. */
    @Override
    public void close() {
        injection.uninject();
    }

    /** Completes once every channel's handler is gone, so the class loader may close after it. */
    @Override
    public CompletionStage<Void> closeAsync() {
        return injection.uninjectAsync();
    }

    PacketClassifier classifier() {
        return classifier;
    }

    ChannelInjection injection() {
        return injection;
    }

    NativePacketDispatcher dispatcher() {
        return dispatcher;
    }

    NativePacketResourceLifecycle resources() {
        return resources;
    }
}
