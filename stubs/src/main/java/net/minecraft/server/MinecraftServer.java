// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (started by org.bukkit.craftbukkit.Main):
// the level, the players in play, the network listener, the tick threads and the console. Console
// commands: help, join <name> [clientProtocol], quit <name>, chat <name> <text>,
// spawn <type> <x> <y> <z>, remove <id>, setblock <x> <y> <z> <state>, stop, and every command a plug-in
// declares.
package net.minecraft.server;

import com.mojang.serialization.DynamicOps;
import com.viaversion.viaversion.ViaVersionPlugin;
import io.papermc.paper.threadedregions.RegionizedServer;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.Connection;
import net.minecraft.network.StandInClient;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.CommonPlayerSpawnInfo;
import net.minecraft.network.protocol.ping.ClientboundPongResponsePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerConnectionListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_21_R5.CraftServer;
import org.bukkit.event.entity.EntityRemoveEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class MinecraftServer {
    /** The protocol the stand-in's codec speaks: Minecraft 1.21.8. */
    public static final int PROTOCOL_VERSION = 772;
    private static final Logger LOGGER = Logger.getLogger("Minecraft");
    private static final long KEEP_ALIVE_TICKS = 15 * 20;
    private static final long KEEP_ALIVE_TIMEOUT_MILLIS = 30_000;
    private static final long COMMAND_SYNC_MILLIS = 2_000;
    private static volatile MinecraftServer instance;

    private final String platform;
    private final String version;
    private final boolean via;
    private final TickThread mainThread;
    private final ServerLevel level = new ServerLevel();
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, StandInClient> clients = new ConcurrentHashMap<>();
    private final AtomicBoolean halted = new AtomicBoolean();
    private final ServerConnectionListener connection = new ServerConnectionListener(this);
    private final CommandSender console = message -> LOGGER.info(message);
    private CraftServer server;
    private int port;

    /** An unstarted server, for code that only reaches its registries (the NBT library's tests). */
    public MinecraftServer() {
        this("paper", "1.21.8", false);
        instance = this;
    }

    private MinecraftServer(String platform, String version, boolean via) {
        this.platform = platform;
        this.version = version;
        this.via = via;
        this.mainThread = new TickThread(isFolia() ? "Folia Global Region Thread" : "Server thread", this::tick);
        if (isFolia()) RegionizedServer.start(mainThread);
    }

    public static MinecraftServer getServer() {
        return instance;
    }

    /** The stand-in has no registries, so a serialization context is the plain format. */
    private final HolderLookup.a registries = new HolderLookup.a() {
        @Override
        public <T> DynamicOps<T> a(DynamicOps<T> ops) {
            // Hands the ops back unchanged, so encoding through this lookup gets no registry
            // context, whereas Minecraft's provider wraps the ops in RegistryOps.
            return ops;
        }
    };

    /** registryAccess(), as the 1.21.5 to 1.21.8 item code names it; 1.21.10 calls it bg(), 1.21.11 bc(). */
    public HolderLookup.a ba() {
        return registries;
    }

    public HolderLookup.a bg() {
        return registries;
    }

    public HolderLookup.a bc() {
        return registries;
    }

    /**
     * Unlike Minecraft, which takes its port from server.properties, this stub takes --port, else
     * the standin.port property, else the STANDIN_PORT variable, else 25565; it also reads
     * --platform and --version (defaults paper and 1.21.8), and --via anywhere in the arguments.
     */
    public static void main(String[] args) throws Exception {
        setUpLogging();
        final long started = System.nanoTime();
        final String property = System.getProperty("standin.port", System.getenv("STANDIN_PORT"));
        final int port = Integer.parseInt(Main.option(args, "--port", property == null ? "25565" : property));
        final var minecraft = new MinecraftServer(Main.option(args, "--platform", "paper"),
                Main.option(args, "--version", "1.21.8"), List.of(args).contains("--via"));
        instance = minecraft;
        minecraft.start(port, started);
        minecraft.readConsole();
    }

    private void start(int requestedPort, long started) throws InterruptedException {
        LOGGER.info("Starting minecraft server version " + version);
        final var plugins = new File("plugins");
        plugins.mkdirs();
        server = new CraftServer(this, plugins);
        Bukkit.setServer(server);
        LOGGER.info("This server is running " + server.getName() + " version " + server.getVersion()
                + " (Implementing API version " + server.getBukkitVersion() + ")");
        // Binds the loopback address only, where Minecraft binds its configured address. The port
        // kept is the one the listener returns, not the one requested, and join connects clients
        // to that port.
        port = connection.startTcpServerListener(InetAddress.getLoopbackAddress(), requestedPort);
        LOGGER.info("Starting Minecraft server on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        if (via) server.getPluginManager().addBuiltInPlugin(ViaVersionPlugin.create(), ViaVersionPlugin.DESCRIPTION, new File(plugins, "ViaVersion"));
        server.getPluginManager().loadPlugins(plugins);
        mainThread.start();
        // Plug-ins are enabled on the main thread, as Bukkit does; console lines are taken once this is done.
        final var done = new CountDownLatch(1);
        mainThread.execute(() -> {
            server.getPluginManager().enablePlugins();
            LOGGER.info(String.format("Done (%.3fs)! For help, type \"help\"", (System.nanoTime() - started) / 1e9));
            done.countDown();
        });
        done.await();
    }

    private void readConsole() throws Exception {
        final var reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!line.isBlank()) handleConsoleLine(line.trim());
        }
        // Standard input ended (for example a piped script without "stop"): stop rather than hang.
        if (!halted.get()) LOGGER.info("Console input closed");
        halt();
        Thread.currentThread().join();
    }

    private void handleConsoleLine(String line) {
        final String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "help" -> console.sendMessage("Commands: join <name> [clientProtocol], quit <name>, chat <name> <text>, "
                        + "spawn <type> <x> <y> <z>, remove <id>, setblock <x> <y> <z> <state>, stop, and plug-in commands");
                case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : PROTOCOL_VERSION);
                case "quit" -> quit(words[1]);
                case "chat" -> {
                    if (!client(words[1]).chat(line.split("\\s+", 3)[2])) console.sendMessage(words[1] + " is not in play yet");
                }
                case "spawn" -> spawn(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "remove" -> remove(Integer.parseInt(words[1]));
                case "setblock" -> setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                        BlockStateParser.parseForBlock(words[4]));
                case "stop" -> halt();
                default -> {
                    // The next console line waits until the command has run and every client has what it sent,
                    // or, where a plug-in keeps a connection busy, a little while.
                    CompletableFuture.runAsync(() -> {
                        if (!server.getPluginManager().dispatchCommand(console, line)) {
                            console.sendMessage("Unknown command. Type \"help\" for help.");
                        }
                    }, mainThread::execute).join();
                    for (var client : clients.values()) client.sync(COMMAND_SYNC_MILLIS);
                }
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException wrong) {
            console.sendMessage("Cannot run '" + line + "': " + (wrong.getMessage() == null ? "missing arguments" : wrong.getMessage())
                    + ". Type \"help\" for help.");
        }
    }

    private void join(String name, int protocol) {
        if (clients.containsKey(name)) throw new IllegalArgumentException(name + " has already joined");
        final var client = StandInClient.connect(name, protocol, "en_us", port, () -> clients.remove(name));
        clients.put(name, client);
        // The next console line waits until the client is in play or its connection has ended.
        if (!client.awaitPlay()) console.sendMessage(name + "'s connection ended before play");
    }

    /** The next console line waits until the server has handled the disconnect, so the name can join again. */
    private void quit(String name) {
        final var client = client(name);
        final var player = getPlayerByName(name);
        client.disconnect();
        if (player != null) player.disconnected().join();
    }

    private StandInClient client(String name) {
        final var client = clients.get(name);
        if (client == null) throw new IllegalArgumentException("no client named " + name);
        return client;
    }

    private void spawn(String typeName, double x, double y, double z) {
        final var type = EntityType.byName(typeName);
        if (type == null || type == EntityType.PLAYER) throw new IllegalArgumentException("cannot spawn " + typeName);
        runOnOwner(x, z, () -> {
            final var entity = new Entity(type, UUID.randomUUID(), x, y, z);
            final var event = new EntitySpawnEvent(entity.getBukkitEntity());
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                LOGGER.info("Spawn of " + type.name() + " was cancelled");
                return;
            }
            level.addFreshEntity(entity);
            LOGGER.info("Spawned " + type.name() + " with entity id " + entity.getId() + " at " + x + ", " + y + ", " + z);
            broadcast(entity.getAddEntityPacket());
        });
    }

    private void remove(int id) {
        final var entity = level.getEntity(id);
        if (entity == null || entity instanceof ServerPlayer) throw new IllegalArgumentException("no removable entity " + id);
        runOnOwner(entity.getX(), entity.getZ(), () -> {
            if (entity.isRemoved()) return;
            server.getPluginManager().callEvent(new EntityRemoveEvent(entity.getBukkitEntity()));
            level.removeEntity(entity);
            LOGGER.info("Removed " + entity.getType().name() + " with entity id " + id);
            broadcast(new ClientboundRemoveEntitiesPacket(List.of(id)));
        });
    }

    private void setBlock(int x, int y, int z, BlockState state) {
        runOnOwner(x, z, () -> {
            level.setBlock(x, y, z, state);
            LOGGER.info("Changed the block at " + x + ", " + y + ", " + z + " to " + state);
        });
    }

    /** Called on the event loop once the connection has acknowledged the end of configuration. */
    public void placeNewPlayer(Connection playerConnection, String name, UUID profileId) {
        // Minecraft places a new player through PlayerList.placeNewPlayer with a ServerPlayer that
        // is already built. Here the server builds the player itself, and drops the work if the
        // connection closed before the owning thread reached it.
        final var player = new ServerPlayer(name, profileId, playerConnection);
        playerConnection.setPlayer(player);
        runOnOwner(player.getX(), player.getZ(), () -> {
            if (!playerConnection.isConnected()) return;
            level.addFreshEntity(player);
            players.add(player);
            playerConnection.send(new ClientboundLoginPacket(player.getId(), false, List.of(level.dimension()), 20, 10, 10,
                    false, true, false, new CommonPlayerSpawnInfo(level.dimensionTypeId(), level.dimension(), 0L, 0, -1,
                            false, false, Optional.empty(), 0, 63), false));
            for (var entity : level.getAllEntities()) {
                if (!(entity instanceof ServerPlayer)) playerConnection.send(entity.getAddEntityPacket());
            }
            LOGGER.info(name + "[" + playerConnection.channel.remoteAddress() + "] logged in with entity id " + player.getId()
                    + " (client protocol " + playerConnection.getClientProtocol() + ", language "
                    + playerConnection.getClientInformation().language() + ")");
            server.getPluginManager().callEvent(new PlayerJoinEvent(player.getBukkitEntity()));
        });
    }

    /** Called on the event loop when a connection's channel has closed. */
    public void connectionClosed(Connection closed) {
        final var player = closed.getPlayer();
        if (player == null) return;
        runOnOwner(player.getX(), player.getZ(), () -> {
            if (!players.remove(player)) return;
            level.removeEntity(player);
            LOGGER.info(player.getScoreboardName() + " lost connection: Disconnected");
            server.getPluginManager().callEvent(new PlayerQuitEvent(player.getBukkitEntity()));
            player.disconnected().complete(null);
        });
    }

    /** A chat message from a player in play goes to every player as system chat. */
    public void chat(ServerPlayer player, String message) {
        runOnOwner(player.getX(), player.getZ(), () -> {
            final String text = "<" + player.getScoreboardName() + "> " + message;
            LOGGER.info(text);
            broadcast(new ClientboundSystemChatPacket(Component.literal(text), false));
        });
    }

    /** Answers on the thread that ran the player's earlier packets, so the pong follows what they sent. */
    public void pong(ServerPlayer player, long time) {
        runOnOwner(player.getX(), player.getZ(), () -> player.connection.send(new ClientboundPongResponsePacket(time)));
    }

    private void broadcast(Packet packet) {
        for (var player : players) player.connection.send(packet);
    }

    /** Runs world work on the thread owning (x, z): a Folia region thread, else the main thread. */
    private void runOnOwner(double x, double z, Runnable work) {
        (isFolia() ? RegionizedServer.get().regionThread(x, z) : mainThread).execute(work);
    }

    /**
     * Minecraft's tick runs its levels and connections; this stub's tick only handles keep-alives.
     * Every 300 ticks (15 s at 20 per second), each player with none pending is sent one, with the
     * current time as its id. A player whose pending keep-alive is over 30 000 ms old is
     * disconnected. So if a keep-alive is sent at t, the check at t+15 s passes, the check at t+30
     * s is at the limit, and a silent client is dropped at t+30 s or t+45 s.
     */
    private void tick() {
        if (mainThread.currentTick() % KEEP_ALIVE_TICKS != 0) return;
        final long now = System.currentTimeMillis();
        for (var player : players) {
            if (player.keepAliveId() == 0) {
                player.keepAlive(now, now);
                player.connection.send(new ClientboundKeepAlivePacket(now));
            } else if (now - player.keepAliveSent() > KEEP_ALIVE_TIMEOUT_MILLIS) {
                player.connection.disconnect(Component.literal("Timed out"));
            }
        }
    }

    /** Stops the server from any thread: the stop runs on the main thread after its current work. */
    public void halt() {
        if (halted.compareAndSet(false, true)) mainThread.execute(this::stopServer);
    }

    /**
     * Unlike Minecraft, nothing is saved here. Plug-ins are disabled first, then each open
     * connection is told "Server closed" and given up to 2 seconds to close before the listener,
     * the clients and the schedulers stop and the process exits with status 0.
     */
    private void stopServer() {
        LOGGER.info("Stopping server");
        server.getPluginManager().disablePlugins();
        for (var open : List.copyOf(connection.getConnections())) open.disconnect(Component.literal("Server closed"));
        for (var open : List.copyOf(connection.getConnections())) open.channel.closeFuture().awaitUninterruptibly(2, TimeUnit.SECONDS);
        connection.stop();
        StandInClient.shutdown();
        server.getScheduler().shutdown();
        if (isFolia()) RegionizedServer.get().shutdown();
        LOGGER.info("Server stopped");
        System.exit(0);
    }

    /** The level of a dimension key, or null: the stand-in has only the overworld. */
    public ServerLevel getLevel(String dimension) {
        // Compares the key's text, where Minecraft's getLevel takes a ResourceKey<Level>.
        return level.dimension().equals(dimension) ? level : null;
    }

    /** A dedicated server never runs in Minecraft's debug mode. */
    public boolean isDebugging() {
        return false;
    }

    public String platform() { return platform; }
    public String version() { return version; }
    public boolean isFolia() { return platform.equals("folia"); }
    public boolean isViaEnabled() { return via; }
    public TickThread mainThread() { return mainThread; }
    public ServerLevel overworld() { return level; }
    public ServerConnectionListener getConnection() { return connection; }
    /**
     * Minecraft's getPlayerList returns its PlayerList manager. This returns a read-only view of
     * the players in play, and the view reflects later joins and quits.
     */
    public List<ServerPlayer> getPlayerList() { return Collections.unmodifiableList(players); }

    public ServerPlayer getPlayerByName(String name) {
        for (var player : players) if (player.getScoreboardName().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** Only folia mode has regions; no signature here names RegionizedServer, which other modes hide. */
    public void requireFolia() {
        if (!isFolia()) throw new UnsupportedOperationException("Region schedulers exist only in folia mode");
    }

    /** One line per record on standard output: "[time LEVEL]: message", then any stack trace. */
    private static void setUpLogging() {
        // Minecraft logs through Log4j. Here every handler on the JDK root logger is replaced by
        // this one, and records below INFO are not printed.
        final Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        final var time = DateTimeFormatter.ofPattern("HH:mm:ss");
        root.addHandler(new Handler() {
            private final Formatter formatter = new Formatter() {
                @Override
                public String format(LogRecord record) {
                    final var text = new StringWriter();
                    text.append('[').append(LocalTime.now().format(time)).append(' ').append(record.getLevel().getName())
                            .append("]: ").append(formatMessage(record)).append(System.lineSeparator());
                    if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(text));
                    return text.toString();
                }
            };

            @Override
            public synchronized void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                System.out.print(formatter.format(record));
                System.out.flush();
            }

            @Override public void flush() { System.out.flush(); }
            @Override public void close() { }
        });
        root.setLevel(Level.INFO);
    }
}
