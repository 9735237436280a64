/*
 * Runs console commands that drive the NativePackets API from outside and logs each observed
 * outcome as a "probe:" line. The first argument picks the action. The optional second names a
 * player, looked up in a name map refreshed from the online list. The optional third is chat text
 * and defaults to empty. Commands not handled here fall through to ApiProbe, whose answer becomes
 * the command's result. "listen" must run before the sends whose texts trigger listener rules, and
 * "block" pairs with "disable": the blocked future stalls a channel's event loop until disabled()
 * completes it, before disabled() waits on those loops itself.
 */
package beer.devs.nativepackets.probe;

import beer.devs.nativepackets.api.ClientMannequinPacket;
import beer.devs.nativepackets.api.ConnectionHandle;
import beer.devs.nativepackets.api.EntityMetadataFields;
import beer.devs.nativepackets.api.InvalidNativePacketException;
import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;
import beer.devs.nativepackets.api.NativeEquipmentSlot;
import beer.devs.nativepackets.api.NativePackets;
import beer.devs.nativepackets.api.PacketEvent;
import beer.devs.nativepackets.api.PacketSelector;
import beer.devs.nativepackets.api.PacketType;
import beer.devs.nativepackets.api.PacketTypes;

import io.netty.channel.Channel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.world.entity.EntityType;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.SimplePluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * What the probe plug-in does: console commands drive NativePackets' API the way another plug-in
 * would, and everything it observes is logged as a "probe:" line.
 */
final class Probe {
    /**
     * Owner passed to every registration and tracked send, and the source of the server and the
     * logger.
     */
    private final ProbePlugin plugin;
    /**
     * Handles every command name the switch below does not know.
     */
    private final ApiProbe apiProbe;

    /** Players by name as last seen online, so a quit player's object can still be asked about. */
    private final Map<String, Player> players = new HashMap<>();
    /** "block" keeps a player's event loop waiting on this until the probe is disabled. */
    private final CompletableFuture<Void> blocked = new CompletableFuture<>();

    Probe(final ProbePlugin plugin) {
        this.plugin = plugin;
        this.apiProbe = new ApiProbe(plugin);
    }

    /**
     * Expects at least one argument. Each command handled here returns true whatever the send did;
     * only the default branch can return something else, taken from ApiProbe.
     */
    boolean command(final String[] arguments) {
        final var api = NativePackets.api();
        final Player player = arguments.length > 1 ? player(arguments[1]) : null;
        final String text = arguments.length > 2 ? arguments[2] : "";
        switch (arguments[0]) {
            case "listen" -> listen();
            // Plain send with no owner or callback, so its outcome shows only through listeners or
            // on the client.
            case "say" -> api.connection(player).send(chat(text));
            // A bundle of an added entity with id 1001 and two chats, "drop" and "inside", so the
            // listener rules meet packets nested in a bundle.
            case "bundle" -> api.connection(player).send(new ClientboundBundlePacket(List.<Packet>of(
                    new ClientboundAddEntityPacket(1001, new UUID(0, 1001), EntityType.PIG, 1, 2, 3,
                            (byte) 0, (byte) 0, (byte) 0, 0, (short) 0, (short) 0, (short) 0),
                    chat("drop"), chat("inside"))));
            // Tracked send: the owner plug-in plus a callback that logs the text with the delivery
            // outcome.
            case "tracked" -> api.connection(player).send(plugin, chat(text),
                    result -> log("tracked " + text + " " + result.outcome()));
            // Injected as if the client had sent it; with "listen" active, the CHAT listener logs
            // it as "chat <text>".
            case "receive" -> api.connection(player).receive(new ServerboundChatPacket(text, 0L, 0L));
            case "fast" -> {
                // The same converted item serves both the equipment write and the item display
                // below.
                final var sword = api.utilities().items().item(new ItemStack("minecraft:diamond_sword", 1));
                // All six writes go to the player together as one fast bundle.
                api.fast().bundle(player, batch -> {
                    batch.entityTeleport(42, 1.5, 2.5, 3.5, 90F, 45F, true);
                    batch.entityHeadRotation(42, 180F);
                    batch.entityMetadata(42, writer -> writer.byteValue(EntityMetadataFields.Entity.SHARED_FLAGS, (byte) 0x20));
                    // Relative moves are in the protocol's 1/4096-block units, so this is one
                    // block forward on x and one block back on z.
                    batch.entityRelativeMove(42, (short) 4096, (short) 0, (short) -4096, false);
                    batch.entityEquipment(42, NativeEquipmentSlot.HEAD, sword);
                    batch.itemDisplayItem(43, sword);
                });
            }
            // sendClient takes the API's own client packet type rather than a native Minecraft
            // packet.
            case "mannequin" -> api.connection(player).sendClient(new ClientMannequinPacket.Spawn(773, 77,
                    new UUID(7, 7), 1.0, 2.0, 3.0, 0F, 90F, 90F, 0.0, 0.0, 0.0));
            case "closed" -> {
                // The "hold" listener keeps the packet on the event loop; the channel closes behind it.
                final ConnectionHandle connection = api.connection(player);
                // The raw Netty channel, needed to queue the close on that channel's own event
                // loop.
                final Channel channel = (Channel) connection.nativeChannel();
                // The callback logs the outcome, and adds the failure's simple class name only
                // when there is a failure.
                connection.send(plugin, chat(text), result -> log("closed " + result.outcome() + " "
                        + (result.failure() == null ? "" : result.failure().getClass().getSimpleName())));
                channel.eventLoop().execute(channel::close);
            }
            case "block" -> {
                // The send is queued first, then a task that joins the blocked future parks this
                // player's event loop; every later task on that loop waits until disabled()
                // completes the future.
                final ConnectionHandle connection = api.connection(player);
                connection.send(chat(text));
                ((Channel) connection.nativeChannel()).eventLoop().execute(blocked::join);
            }
            // The stand-in's plug-in manager, as a server console would disable a plug-in.
            case "disable" -> ((SimplePluginManager) plugin.getServer().getPluginManager()).disablePlugin(plugin);
            case "state" -> {
                // A null handle is logged as "none" rather than read.
                final ConnectionHandle connection = api.connectionIfPresent(player);
                log("state " + (connection == null ? "none" : connection.state() + " " + connection.identity()
                        + " " + connection.clientLanguage() + " " + connection.clientProtocol() + " " + connection.inboundPhase() + "/" + connection.outboundPhase()));
            }
            default -> {
                // The return value passes straight through, so ApiProbe decides whether Bukkit
                // shows the command's usage.
                return apiProbe.command(arguments[0], player, text);
            }
        }
        return true;
    }

    /** Lets a blocked event loop go, then reports what NativePackets left in the players' pipelines. */
    void disabled() {
        // This must come before the waits below. Each of them blocks until its event loop runs the
        // submitted task, and a loop still parked on blocked.join would never reach it.
        blocked.complete(null);
        final var pipelines = new ArrayList<List<String>>();
        for (final Player online : plugin.getServer().getOnlinePlayers()) {
            // CraftPlayer exposes the server-side connection and its Netty channel.
            final Channel channel = ((CraftPlayer) online).getHandle().connection.channel;
            // Asked on the channel's event loop, after anything already queued there.
            pipelines.add(channel.eventLoop().submit(() -> channel.pipeline().names()).syncUninterruptibly().getNow());
        }
        // available() is read after this plug-in has been disabled; pipelines holds one list of
        // handler names per online player.
        log("disabled available=" + NativePackets.available() + " pipelines=" + pipelines);
    }

    /**
     * Outbound system chat: "drop" is cancelled, "swap" replaced, "wrong" not replaced by a
     * serverbound packet, "hold" waits for the main thread
     * ("hold-1" also sends "hold-2" from its listener), "boom" fails under the DISCONNECT policy;
     * added entities are logged, also inside bundles.
     */
    private void listen() {
        final var listeners = NativePackets.api().listeners();
        // Each check tests the whole content on its own. For example, "hold-1" both sends "hold-2"
        // and, like every text starting with "hold", is handed to syncGlobal.
        listeners.register(plugin, PacketSelector.exact(PacketTypes.SYSTEM_CHAT), ListenerPriority.NORMAL,
                ListenerFailurePolicy.PASS_ORIGINAL, (PacketEvent event) -> {
                    final String content = ((ClientboundSystemChatPacket) event.nativePacket()).content().getString();
                    if (content.equals("drop")) event.setCancelled(true);
                    if (content.equals("swap")) event.replaceNativePacket(chat("swapped"));
                    try {
                        // A serverbound packet is refused with InvalidNativePacketException;
                        // catching it keeps this listener from failing, so the refusal is only
                        // logged.
                        if (content.equals("wrong")) event.replaceNativePacket(new ServerboundChatPacket("wrong", 0L, 0L));
                    } catch (final InvalidNativePacketException refused) {
                        log("refused " + refused.getMessage());
                    }
                    // Sent from inside a listener through the event's own connection, so a send
                    // starts while this event is still being handled.
                    if (content.equals("hold-1")) event.connection().send(chat("hold-2"));
                    // The syncGlobal callback logs "held <content>" once it runs.
                    if (content.startsWith("hold")) event.syncGlobal(held -> log("held " + content));
                });
        // A separate HIGH listener with the DISCONNECT policy, so only its failure, on "boom",
        // falls under that policy.
        listeners.register(plugin, PacketSelector.exact(PacketTypes.SYSTEM_CHAT), ListenerPriority.HIGH,
                ListenerFailurePolicy.DISCONNECT, (PacketEvent event) -> {
                    if (((ClientboundSystemChatPacket) event.nativePacket()).content().getString().equals("boom")) {
                        throw new IllegalStateException("boom");
                    }
                });
        // Logs each added entity's id, for example 1001 from the "bundle" command.
        listen(PacketTypes.ADD_ENTITY, event -> log("add_entity " + ((ClientboundAddEntityPacket) event.nativePacket()).id()));
        listen(PacketTypes.CHAT, event -> log("chat " + ((ServerboundChatPacket) event.nativePacket()).message()));
        log("listening");
    }

    /**
     * Registers the plain logging listeners with the same priority and failure policy as the first
     * chat listener.
     */
    private void listen(final PacketType<?> type, final beer.devs.nativepackets.api.PacketListener<PacketEvent> listener) {
        NativePackets.api().listeners().register(plugin, PacketSelector.exact(type), ListenerPriority.NORMAL,
                ListenerFailurePolicy.PASS_ORIGINAL, listener);
    }

    /**
     * Adds or overwrites an entry for every online player and never removes one. A quit player's
     * last Player object therefore stays reachable by its exact, case-sensitive name, and a name
     * never seen gives null.
     */
    private Player player(final String name) {
        for (final Player online : plugin.getServer().getOnlinePlayers()) players.put(online.getName(), online);
        return players.get(name);
    }

    /**
     * The false flag makes this an ordinary chat line rather than an action-bar overlay.
     */
    private static ClientboundSystemChatPacket chat(final String text) {
        return new ClientboundSystemChatPacket(Component.literal(text), false);
    }

    private void log(final String line) {
        plugin.getLogger().info("probe: " + line);
    }
}
