/*
 * Loads the embedded packet adapter that matches the detected Bukkit platform, wires its view
 * factories, dispatcher, channel injection and fast sender, and then publishes itself as the
 * global NativePackets API. Startup first detects the platform and loads the adapter. An
 * unsupported runtime shuts the server down; any other load failure is logged and rethrown. Once
 * running, the join, quit, spawn and remove events keep the entity lookup and the per-player
 * connection state in step. API accessors read fields and then check the lifecycle, so a shutdown
 * in progress yields an exception rather than a null. Shutdown nulls each field before cleaning it
 * up, collects cleanup failures, and marks the lifecycle stopped only after the adapter's
 * asynchronous close succeeds.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.adapterapi.NativeChannelInjection;
import beer.devs.nativepackets.adapterapi.NativeConnectionOperations;
import beer.devs.nativepackets.adapterapi.NativePacketResourceLifecycle;
import beer.devs.nativepackets.adapterapi.NativePacketViewFactory;
import beer.devs.nativepackets.adapterapi.NativeRuntimeLifecycle;
import beer.devs.nativepackets.api.ConnectionHandle;
import beer.devs.nativepackets.api.FastPacketSender;
import beer.devs.nativepackets.api.NativePacketFactory;
import beer.devs.nativepackets.api.NativePackets;
import beer.devs.nativepackets.api.NativePacketsApi;
import beer.devs.nativepackets.api.NativeTextFactory;
import beer.devs.nativepackets.api.PacketListenerRegistry;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketView;
import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.api.PlatformInfo;
import beer.devs.nativepackets.api.PlatformKind;
import beer.devs.nativepackets.api.PlatformUtilities;
import beer.devs.nativepackets.api.SchedulerAccess;
import beer.devs.nativepackets.api.UnsupportedRuntimeException;
import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap;
import beer.devs.nativepackets.core.adapter.AdapterLoadException;
import beer.devs.nativepackets.core.adapter.EmbeddedAdapterLoader;
import beer.devs.nativepackets.core.adapter.LoadedAdapter;
import beer.devs.nativepackets.core.event.GenericPacketDispatcher;
import beer.devs.nativepackets.core.event.PacketViewFactoryRegistry;
import beer.devs.nativepackets.core.listener.ListenerRegistry;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

public final class NativePacketsPlugin extends JavaPlugin implements Listener, NativePacketsApi {
    private SpigotBootstrap bootstrap;
    private LoadedAdapter adapter;
    private SchedulerAccess scheduler;
    private PlatformDescriptor platform;
    private PlatformUtilities utilities;
    private BukkitFastPacketSender fast;
    private BukkitEntityLookup entityLookup;
    private ListenerRegistry listeners;
    private UpdateCheck updateCheck;
    /**
     * Starts empty and is reset to empty on disable, so readers never see null.
     */
    private Set<PacketType<?>> supportedPacketTypes = Set.of();
    /**
     * Shared with the ListenerRegistry and gating all new work: requireEnabled, connection lookups
     * and the join, spawn and shutdown paths all consult it.
     */
    private final NativeRuntimeLifecycle lifecycle = new NativeRuntimeLifecycle();

    @Override
    public synchronized void onEnable() {
        try {
            this.platform = BukkitPlatformDetector.detect(this);
            // The adapter is loaded through the plugin's own class loader and cached under the
            // data folder's cache/adapters directory, keyed by plugin version and detected
            // platform.
            this.adapter = new EmbeddedAdapterLoader().load(
                    getClass().getClassLoader(),
                    getDataFolder().toPath().resolve("cache/adapters"),
                    getDescription().getVersion(),
                    platform);
        } catch (final RuntimeException failure) {
            // Load failures that are not an unsupported runtime are logged and rethrown so the
            // server sees the enable fail. An unsupported runtime instead stops the server and
            // returns normally.
            if (!isUnsupportedRuntime(failure)) {
                logLoadFailure(getLogger(), failure);
                throw failure;
            }
            shutdownUnsupportedRuntime(getServer(), getLogger(), failure);
            return;
        }
        try {
            // Spigot yields no scheduler, so only Paper and Folia hand one to the adapter.
            this.scheduler = scheduler(platform.platform().kind());
            if (scheduler != null) {
                adapter.adapter().schedulerAccess(scheduler);
            }
            this.entityLookup = new BukkitEntityLookup();
            this.utilities = new BukkitPlatformUtilities(adapter.adapter().platformUtilities(), entityLookup);
            this.listeners = new ListenerRegistry(lifecycle);
            // Every factory the adapter offers is registered, and the supported-type set is
            // derived from the same array, so the two always agree.
            final var views = new PacketViewFactoryRegistry();
            var factories = adapter.adapter().packetViewFactories();
            for (var factory : factories) {
                registerViewFactory(views, factory);
            }
            supportedPacketTypes = supportedPacketTypes(factories);
            final var dispatcher = new GenericPacketDispatcher(listeners, views,
                    adapter.adapter().packetClassifier(),
                    adapter.adapter().platformUtilities().scheduler(),
                    adapter.adapter().synchronizedAccess(), this);
            // The adapter is configured with the dispatcher before channels are injected into the
            // server, so the dispatcher is in place by the time injection happens.
            adapter.adapter().configure(dispatcher, NativePacketResourceLifecycle.BORROWED);
            adapter.adapter().channelInjection().inject(getServer());
            // The fast sender takes the server's protocol version from the detected Minecraft
            // version.
            this.fast = new BukkitFastPacketSender(
                    adapter.adapter().channelInjection(),
                    platform.platform().minecraftVersion().protocolVersion());
            // Players already online when the plugin enables get no join event, so they are
            // associated here.
            for (final var player : getServer().getOnlinePlayers()) {
                associatePlayer(player);
            }
            getServer().getPluginManager().registerEvents(this, this);
            // Tested by name without initializing the class, so servers lacking EntityRemoveEvent
            // never register the listener that refers to it.
            if (classAvailable("org.bukkit.event.entity.EntityRemoveEvent")) {
                getServer().getPluginManager().registerEvents(new BukkitEntityRemoveListener(this), this);
            }
            this.bootstrap = new SpigotBootstrap(getLogger(), platform);
            bootstrap.enable();
            logStartupReport();
            // The lifecycle starts only once all wiring is done, and the API is installed last, so
            // callers never reach a half-built runtime through NativePackets.
            lifecycle.start();
            NativePackets.install(this);
        } catch (final RuntimeException | LinkageError failure) {
            onDisable();
            throw failure;
        }
        // Runs outside the try because startUpdates catches its own runtime failures, so an
        // update-check problem never disables the plugin.
        startUpdates();
    }

    private void startUpdates() {
        // No periodic update check is scheduled on Folia.
        if (platform.platform().kind() == PlatformKind.FOLIA) return;
        try {
            saveDefaultConfig();
            var config = getConfig();
            var mode = updateMode(config);
            var environment = NativePacketsBootstrap.capture(this);
            var requirement = new NativePacketsBootstrap.Requirement(2, getDescription().getVersion());
            var manifest = NativePacketsBootstrap.manifestEndpoint();
            var logger = getLogger();
            // The check runs the bootstrap with values captured here on the enabling thread, so
            // the async task does not touch plugin state.
            updateCheck = new UpdateCheck(() -> {
                var result = NativePacketsBootstrap.run(environment, requirement, manifest, mode);
                // Skips logging when the thread has been interrupted.
                if (Thread.currentThread().isInterrupted()) return;
                logUpdateResult(logger, result);
            });
            // Repeats every 24 × 60 × 60 × 20 = 1,728,000 ticks, which is 24 hours at 20 ticks per
            // second, after a first run one tick later. The task handle goes to updateCheck, which
            // onDisable closes.
            updateCheck.task(getServer().getScheduler().runTaskTimerAsynchronously(
                    this,
                    updateCheck,
                    1L,
                    24L * 60 * 60 * 20));
        } catch (final RuntimeException failure) {
            getLogger().warning("NativePackets update check disabled: " + failure.getMessage());
        }
    }

    /**
     * A missing nativepackets.auto_download key counts as true, so the default mode is DOWNLOAD,
     * and only an explicit false gives NOTIFY.
     */
    static NativePacketsBootstrap.Mode updateMode(final ConfigurationSection config) {
        return config.getBoolean("nativepackets.auto_download", true)
                ? NativePacketsBootstrap.Mode.DOWNLOAD
                : NativePacketsBootstrap.Mode.NOTIFY;
    }

    /**
     * FAILED and UPDATE_AVAILABLE are logged as warnings, and every other status is logged as
     * info.
     */
    static void logUpdateResult(final Logger logger, final NativePacketsBootstrap.Result result) {
        final var level = result.status() == NativePacketsBootstrap.Status.FAILED
                || result.status() == NativePacketsBootstrap.Status.UPDATE_AVAILABLE
                ? Level.WARNING : Level.INFO;
        logger.log(level, result.message());
    }

    /**
     * True for an UnsupportedRuntimeException, or for an AdapterLoadException whose message begins
     * with "No exact adapter for ". A null message counts as false.
     */
    static boolean isUnsupportedRuntime(final RuntimeException failure) {
        if (failure instanceof UnsupportedRuntimeException) return true;
        return failure instanceof AdapterLoadException
                && failure.getMessage() != null
                && failure.getMessage().startsWith("No exact adapter for ");
    }

    /**
     * Logs why this server runtime is not supported and shuts the server down.
     */
    static void shutdownUnsupportedRuntime(
            final Server server, final Logger logger, final RuntimeException failure) {
        // The first %s takes the failure message and the second takes the update advice. A null
        // message prints as "null".
        final var banner = """



                ########################################################################

                NATIVEPACKETS CANNOT START: THIS SERVER RUNTIME IS NOT SUPPORTED

                %s

                %s

                THE SERVER IS SHUTTING DOWN TO AVOID RUNNING WITHOUT PACKET SUPPORT.

                ########################################################################



                """.formatted(failure.getMessage(), updateAdvice());
        logger.severe(banner);
        server.shutdown();
    }

    /**
     * Uses the same banner layout as the shutdown path but leaves the server running; the caller
     * rethrows.
     */
    static void logLoadFailure(final Logger logger, final RuntimeException failure) {
        logger.severe("""



                ########################################################################

                NATIVEPACKETS FAILED TO LOAD

                %s

                %s

                ########################################################################



                """.formatted(failure.getMessage(), updateAdvice()));
    }

    /**
     * Fixed text shared by both failure banners, because no update check has run when they are
     * printed.
     */
    private static String updateAdvice() {
        return """
                UPDATE STATUS: UNKNOWN
                NATIVEPACKETS COULD NOT DETERMINE WHETHER AN UPDATE EXISTS.
                CHECK MANUALLY FOR A NEW VERSION BEFORE RESTARTING.""";
    }

    @Override
    public String version() {
        requireEnabled();
        return getDescription().getVersion();
    }

    @Override
    public PlatformInfo platform() {
        // The field is read before requireEnabled, so the value returned is the one that was
        // checked alongside the running lifecycle. The other accessors follow the same pattern.
        final var current = platform;
        requireEnabled();
        return current.platform();
    }

    @Override
    public PacketListenerRegistry listeners() {
        final var current = listeners;
        requireEnabled();
        return current;
    }

    @Override
    public Set<PacketType<?>> supportedPacketTypes() {
        var current = supportedPacketTypes;
        requireEnabled();
        return current;
    }

    /** Returns the packet types of the given view factories. */
    static Set<PacketType<?>> supportedPacketTypes(final NativePacketViewFactory<?>[] factories) {
        // Duplicate types collapse to one entry: two factories for the same packet type give a
        // one-element set. Set.copyOf makes the result unmodifiable.
        final var types = new HashSet<PacketType<?>>();
        for (final var factory : factories) types.add(factory.packetType());
        return Set.copyOf(types);
    }

    @Override
    public ConnectionHandle connection(final Object platformPlayer) {
        final var current = adapter;
        final var currentListeners = listeners;
        requireEnabled();
        // Unlike connectionIfPresent, this throws when the runtime is not enabled or the player
        // has no open connection.
        return connection(current.adapter().channelInjection(), currentListeners, platformPlayer);
    }

    @Override
    public @Nullable ConnectionHandle connectionIfPresent(final Object platformPlayer) {
        // A null player is still an error even though every other miss returns null.
        if (platformPlayer == null) throw new NullPointerException("platformPlayer");
        final var currentAdapter = adapter;
        final var currentListeners = listeners;
        // Returns null, rather than throwing, once the runtime stops accepting new work or before
        // it is wired.
        if (currentAdapter == null || currentListeners == null || !lifecycle.acceptingNewWork()) return null;
        final var connection = currentAdapter.adapter().channelInjection().connection(platformPlayer);
        return connection == null || connection.closed()
                ? null
                : GenericPacketDispatcher.connectionHandle(connection, currentListeners);
    }

    @Override
    public @Nullable ConnectionHandle connectionByUuid(final UUID playerId) {
        if (playerId == null) throw new NullPointerException("playerId");
        final var currentLookup = entityLookup;
        final var currentAdapter = adapter;
        final var currentListeners = listeners;
        if (currentLookup == null || currentAdapter == null || currentListeners == null || !lifecycle.acceptingNewWork()) {
            return null;
        }
        // Only players that associatePlayer tracked can be found by UUID, so a known player whose
        // tracking was refused during shutdown also gives null.
        final var player = currentLookup.playerByUuid(playerId);
        if (player == null) return null;
        final var connection = currentAdapter.adapter().channelInjection().connection(player);
        return connection == null || connection.closed()
                ? null
                : GenericPacketDispatcher.connectionHandle(connection, currentListeners);
    }

    /**
     * Shared by the instance method. A missing or closed connection both throw
     * IllegalStateException.
     */
    static ConnectionHandle connection(final NativeChannelInjection injection,
            final ListenerRegistry listeners, final Object platformPlayer) {
        final var connection = injection.connection(platformPlayer);
        if (connection == null || connection.closed()) {
            throw new IllegalStateException("Player connection is not injected");
        }
        return GenericPacketDispatcher.connectionHandle(connection, listeners);
    }

    @Override
    public FastPacketSender fast() {
        final var current = fast;
        requireEnabled();
        return current;
    }

    @Override
    public NativePacketFactory packets() {
        final var current = adapter;
        requireEnabled();
        return current.adapter().packetFactory();
    }

    @Override
    public PlatformUtilities utilities() {
        final var current = utilities;
        requireEnabled();
        return current;
    }

    @Override
    public NativeTextFactory textFactory() {
        final var current = adapter;
        requireEnabled();
        return current.adapter().nativeTextFactory();
    }

    private void requireEnabled() {
        // The lifecycle check runs first, then the field check, so a stopped runtime and an
        // unwired one both throw.
        lifecycle.requireRunning();
        if (adapter == null || listeners == null || platform == null || utilities == null || fast == null) {
            throw new IllegalStateException("NativePackets is not enabled");
        }
    }

    @EventHandler
    public void onPluginDisable(final PluginDisableEvent event) {
        // Drops every packet listener registered by a plugin as soon as that plugin disables.
        final var current = listeners;
        if (current != null) current.unregisterOwner(event.getPlugin());
    }

    /**
     * LOWEST priority runs before other plugins' handlers, so their join handlers can already find
     * this player's connection.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(final PlayerJoinEvent event) {
        associatePlayer(event.getPlayer());
    }

    // Keep all runtime state in one capture: shutdown clears these fields on the
    // server thread, but an already-dispatched login handler must fail closed.
    private void associatePlayer(final Player player) {
        final var currentAdapter = adapter;
        final var currentLookup = entityLookup;
        final var currentFast = fast;
        if (currentAdapter == null || currentLookup == null || currentFast == null) return;
        final var injection = currentAdapter.adapter().channelInjection();
        // Association must happen before the connection lookup, since the connection is fetched
        // for the player just associated.
        injection.associatePlayer(player);
        final var connection = injection.connection(player);
        if (connection == null || connection.closed()) return;
        final NativeConnectionOperations operations;
        try {
            operations = connection.operations();
        } catch (final IllegalStateException closedConnection) {
            if (connection.closed()) return; // expected close won the lifecycle race
            throw closedConnection; // an unexpected adapter/runtime failure
        }
        // An operations object bound to a different Player instance means the connection belongs
        // to someone else, so nothing is tracked.
        if (operations.platformPlayer() != player) return;
        // Only track the player while the runtime still accepts new work.
        if (!lifecycle.runIfAccepting(() -> currentLookup.trackPlayer(
                player.getEntityId(), player.getUniqueId(), player))) return;
        if (!lifecycle.runIfAccepting(() -> currentFast.associatePlayer(player, connection, operations))) return;
        // Refresh the client protocol shortly after login and again a second later.
        final var currentScheduler = scheduler;
        // A refresh needs a Paper or Folia scheduler, a sender that asks for it, and a connection
        // still open when scheduling.
        if (currentScheduler != null && currentFast.requiresProtocolRefresh() && !connection.closed()) {
            final var playerId = player.getUniqueId();
            // The tasks capture the player's UUID rather than the Player object.
            currentScheduler.globalLater(this, () -> currentFast.refreshClientProtocol(playerId, connection, operations), 2L);
            currentScheduler.globalLater(this, () -> currentFast.refreshClientProtocol(playerId, connection, operations), 20L);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(final PlayerQuitEvent event) {
        final var player = event.getPlayer();
        final var currentAdapter = adapter;
        if (currentAdapter != null) {
            final var connection = currentAdapter.adapter().channelInjection().connection(player);
            if (connection != null) connection.playerDisconnected();
        }
        final var current = entityLookup;
        // Untracking happens even when the adapter is already gone, as long as the lookup remains.
        if (current == null) return;
        current.untrackPlayer(player.getEntityId(), player.getUniqueId());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntitySpawn(final EntitySpawnEvent event) {
        final var current = entityLookup;
        if (current == null) return;
        final var entity = event.getEntity();
        lifecycle.runIfAccepting(() -> current.track(entity.getEntityId(), entity.getUniqueId()));
    }

    /**
     * Called by the EntityRemoveEvent listener. Untracking is not gated by the lifecycle, so
     * removals during shutdown still clear entries.
     */
    void entityRemoved(final Entity entity) {
        final var current = entityLookup;
        if (current == null) return;
        current.untrack(entity.getEntityId(), entity.getUniqueId());
    }

    private SchedulerAccess scheduler(final PlatformKind kind) {
        // Paper and Folia schedulers are loaded by class name at runtime. Spigot gets null, so
        // neither class is loaded there.
        final var type = switch (kind) {
            case SPIGOT -> null;
            case PAPER -> "beer.devs.nativepackets.platform.paper.PaperSchedulerAccess";
            case FOLIA -> "beer.devs.nativepackets.platform.folia.FoliaSchedulerAccess";
        };
        if (type == null) return null;
        try {
            final var schedulerType = Class.forName(type, true, getClass().getClassLoader());
            // The scheduler class must have a public constructor taking a Server.
            return (SchedulerAccess) schedulerType.getConstructor(Server.class).newInstance(getServer());
        } catch (final ReflectiveOperationException | LinkageError failure) {
            // Wrapped as IllegalStateException, which onEnable's catch handles by tearing down and
            // rethrowing.
            throw new IllegalStateException("Cannot initialize " + kind + " scheduler capability", failure);
        }
    }

    /**
     * Binding the wildcard factory to a type variable lets the registry receive a typed factory.
     */
    private static <V extends PacketView> void registerViewFactory(
            final PacketViewFactoryRegistry registry, final NativePacketViewFactory<V> factory) {
        registry.register(factory);
    }

    private void logStartupReport() {
        // Reports the loaded adapter and environment once, including whether Adventure classes are
        // present and whether a plugin named ViaVersion is loaded.
        getLogger().info("NativePackets runtime: "
                + "version=" + getDescription().getVersion()
                + " minecraft=" + platform.platform().minecraftVersion().value()
                + " protocol=" + platform.platform().minecraftVersion().protocolVersion()
                + " platform=" + platform.platform().kind()
                + " brand=" + platform.bukkitName()
                + " mappings=" + platform.runtimeMappings()
                + " adapter=" + adapter.descriptor().id()
                + " abi=" + adapter.descriptor().adapterAbi()
                + " verified=true"
                + " injectedPipelines=" + injectedPipelines()
                + " adventure=" + classAvailable("net.kyori.adventure.text.Component")
                + " viaVersion=" + (getServer().getPluginManager().getPlugin("ViaVersion") != null)
                + " folia=" + platform.capabilities().folia());
    }

    private int injectedPipelines() {
        var count = 0;
        // Counts only pipeline snapshots that report as injected.
        for (final var snapshot : adapter.adapter().channelInjection().snapshots()) {
            if (snapshot.injected()) count++;
        }
        return count;
    }

    private static boolean classAvailable(final String name) {
        try {
            // Passing false for initialization means probing a class never runs its static
            // initializers.
            Class.forName(name, false, NativePacketsPlugin.class.getClassLoader());
            return true;
        } catch (final ClassNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command,
            final String label, final String[] arguments) {
        // Accepts exactly one argument, either "status" or "dump", in any letter case. Anything
        // else returns false, which makes Bukkit show the command's usage.
        if (arguments.length != 1 || (!arguments[0].equalsIgnoreCase("status")
                && !arguments[0].equalsIgnoreCase("dump"))) return false;
        if (!lifecycle.running()) {
            sender.sendMessage("NativePackets is not running.");
            return true;
        }
        if (arguments[0].equalsIgnoreCase("status")) {
            sender.sendMessage("NativePackets " + getDescription().getVersion()
                    + ": adapter=" + adapter.descriptor().id()
                    + ", listeners=" + listeners.listenerCount()
                    + ", knownTypes=" + listeners.knownTypeCount()
                    + ", injectedPipelines=" + injectedPipelines());
            return true;
        }
        try {
            // Writes a support bundle under the data folder from the current platform, adapter,
            // listeners and pipeline snapshots, and tells the sender only the file name.
            final var dump = SupportBundle.write(getDataFolder().toPath(), getDescription().getVersion(), platform,
                    adapter.descriptor(), listeners, adapter.adapter().channelInjection().snapshots());
            sender.sendMessage("NativePackets support bundle: " + dump.getFileName());
        } catch (final IOException failure) {
            // A write failure is logged in full while the sender gets a short notice. The command
            // still returns true, so no usage text appears.
            getLogger().warning("Cannot write NativePackets support bundle: " + failure.getMessage());
            sender.sendMessage("NativePackets could not write the support bundle; see the server log.");
        }
        return true;
    }

    @Override
    public void onDisable() {
        final ListenerRegistry currentListeners;
        // Locks this and then NativePackets.class, so stopping cannot overlap onEnable and the
        // global API is uninstalled under the same lock that decides the stop.
        synchronized (this) {
            synchronized (NativePackets.class) {
                currentListeners = listeners;
                // Returns at once when stopping was already begun, so a repeated onDisable, such
                // as after a failed enable, does nothing.
                if (!beginStopping(lifecycle, currentListeners)) return;
                NativePackets.uninstall(this);
            }
        }
        Throwable failure = null;
        // Each field is copied and nulled before its cleanup runs, so event handlers reading it
        // afterwards see null and return. Cleanups run in order: update check, scheduler tasks,
        // bootstrap, fast sender and entity lookup.
        final var currentUpdateCheck = updateCheck; updateCheck = null;
        if (currentUpdateCheck != null) failure = cleanup(failure, currentUpdateCheck::close);
        final var currentScheduler = scheduler; scheduler = null;
        if (currentScheduler != null) failure = cleanup(failure, () -> currentScheduler.cancel(this));
        final var currentBootstrap = bootstrap; bootstrap = null;
        if (currentBootstrap != null) failure = cleanup(failure, currentBootstrap::disable);
        final var currentFast = fast; fast = null;
        if (currentFast != null) failure = cleanup(failure, currentFast::close);
        // The adapter is nulled with the others but closed last, asynchronously, after the
        // synchronous cleanups.
        final var currentAdapter = adapter; adapter = null;
        final var currentLookup = entityLookup; entityLookup = null;
        if (currentLookup != null) failure = cleanup(failure, currentLookup::clear);
        utilities = null; listeners = null; supportedPacketTypes = Set.of(); platform = null;
        // With no adapter, retirement counts as already done.
        final CompletionStage<Void> retirement = currentAdapter == null
                ? CompletableFuture.completedFuture(null)
                : currentAdapter.closeAsync();
        finishStopping(lifecycle, retirement, failure,
                cause -> getLogger().log(Level.SEVERE, "NativePackets shutdown cleanup failed", cause));
    }

    /** Reports cleanup failures and marks the lifecycle stopped once adapter retirement succeeds. */
    static void finishStopping(final NativeRuntimeLifecycle lifecycle,
            final CompletionStage<Void> retirement, Throwable failure,
            final Consumer<Throwable> reportFailure) {
        // Runs when the adapter's close finishes, possibly on another thread.
        retirement.whenComplete((ignored, retirementFailure) -> {
            // Unwraps CompletionException, so the real cause is reported.
            if (retirementFailure instanceof CompletionException && retirementFailure.getCause() != null) {
                retirementFailure = retirementFailure.getCause();
            }
            // A cleanup failure takes precedence and carries the retirement failure as suppressed.
            // For example, cleanup failure A and retirement failure B report A with B attached.
            var reported = failure;
            if (reported == null) reported = retirementFailure;
            else if (retirementFailure != null && retirementFailure != reported) reported.addSuppressed(retirementFailure);
            // The lifecycle is marked stopped only when retirement succeeded. A cleanup failure
            // alone still lets it stop.
            if (retirementFailure == null) lifecycle.stopped();
            if (reported != null) reportFailure.accept(reported);
        });
    }

    /**
     * The listener registry drives stopping when it exists. Otherwise, for example after an early
     * enable failure, the lifecycle is stopped directly.
     */
    static boolean beginStopping(final NativeRuntimeLifecycle lifecycle, final ListenerRegistry listeners) {
        return listeners == null ? lifecycle.beginStopping() : listeners.beginStopping();
    }

    /**
     * Runs one cleanup step and keeps the first failure, adding later ones as suppressed. For
     * example, steps failing with A and then B yield A with B suppressed. Errors other than
     * LinkageError propagate.
     */
    static Throwable cleanup(Throwable failure, final Runnable work) {
        try {
            work.run();
        } catch (final RuntimeException | LinkageError cleanupFailure) {
            if (failure == null) failure = cleanupFailure;
            else failure.addSuppressed(cleanupFailure);
        }
        return failure;
    }
}
