package beer.devs.nativepackets.probe;

import beer.devs.nativepackets.api.ClientMannequinPacket;
import beer.devs.nativepackets.api.ConnectionHandle;
import beer.devs.nativepackets.api.EntityMetadataFields;
import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;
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
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.List;
import java.util.UUID;

/**
 * The tests' caller plug-in: console commands drive NativePackets' API the way another plug-in
 * would, and everything it observes is logged as a "probe:" line.
 */
public final class ProbePlugin extends JavaPlugin {
    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label,
            final String[] arguments) {
        final var api = NativePackets.api();
        final Player player = arguments.length > 1 ? player(arguments[1]) : null;
        final String text = arguments.length > 2 ? arguments[2] : "";
        switch (arguments[0]) {
            case "listen" -> listen();
            case "say" -> api.connection(player).send(chat(text));
            case "bundle" -> api.connection(player).send(new ClientboundBundlePacket(List.<Packet>of(
                    new ClientboundAddEntityPacket(1001, new UUID(0, 1001), EntityType.PIG, 1, 2, 3,
                            (byte) 0, (byte) 0, (byte) 0, 0, (short) 0, (short) 0, (short) 0),
                    chat("drop"), chat("inside"))));
            case "tracked" -> api.connection(player).send(this, chat(text),
                    result -> log("tracked " + text + " " + result.outcome()));
            case "receive" -> api.connection(player).receive(new ServerboundChatPacket(text, 0L, 0L));
            case "fast" -> api.fast().bundle(player, batch -> {
                batch.entityTeleport(42, 1.5, 2.5, 3.5, 90F, 45F, true);
                batch.entityHeadRotation(42, 180F);
                batch.entityMetadata(42, writer -> writer.byteValue(EntityMetadataFields.Entity.SHARED_FLAGS, (byte) 0x20));
                batch.entityRelativeMove(42, (short) 4096, (short) 0, (short) -4096, false);
            });
            case "mannequin" -> api.connection(player).sendClient(new ClientMannequinPacket.Spawn(773, 77,
                    new UUID(7, 7), 1.0, 2.0, 3.0, 0F, 90F, 90F, 0.0, 0.0, 0.0));
            case "closed" -> {
                // The channel closes before the send reaches its event loop.
                final ConnectionHandle connection = api.connection(player);
                ((Channel) connection.nativeChannel()).close();
                connection.send(this, chat(text), result -> log("closed " + result.outcome() + " "
                        + (result.failure() == null ? "" : result.failure().getClass().getSimpleName())));
            }
            case "state" -> {
                final ConnectionHandle connection = api.connectionIfPresent(player);
                log("state " + (connection == null ? "none" : connection.state() + " " + connection.identity()
                        + " " + connection.clientLanguage() + " " + connection.clientProtocol()));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Outbound system chat: "drop" is cancelled, "swap" replaced, "hold" waits for the main thread,
     * "boom" fails under the DISCONNECT policy; added entities are logged, also inside bundles.
     */
    private void listen() {
        final var listeners = NativePackets.api().listeners();
        listeners.register(this, PacketSelector.exact(PacketTypes.SYSTEM_CHAT), ListenerPriority.NORMAL,
                ListenerFailurePolicy.PASS_ORIGINAL, (PacketEvent event) -> {
                    final String content = ((ClientboundSystemChatPacket) event.nativePacket()).content().getString();
                    if (content.equals("drop")) event.setCancelled(true);
                    if (content.equals("swap")) event.replaceNativePacket(chat("swapped"));
                    if (content.startsWith("hold")) event.syncGlobal(held -> log("held " + content));
                });
        listeners.register(this, PacketSelector.exact(PacketTypes.SYSTEM_CHAT), ListenerPriority.HIGH,
                ListenerFailurePolicy.DISCONNECT, (PacketEvent event) -> {
                    if (((ClientboundSystemChatPacket) event.nativePacket()).content().getString().equals("boom")) {
                        throw new IllegalStateException("boom");
                    }
                });
        listen(PacketTypes.ADD_ENTITY, event -> log("add_entity " + ((ClientboundAddEntityPacket) event.nativePacket()).id()));
        listen(PacketTypes.CHAT, event -> log("chat " + ((ServerboundChatPacket) event.nativePacket()).message()));
        log("listening");
    }

    private void listen(final PacketType<?> type, final beer.devs.nativepackets.api.PacketListener<PacketEvent> listener) {
        NativePackets.api().listeners().register(this, PacketSelector.exact(type), ListenerPriority.NORMAL,
                ListenerFailurePolicy.PASS_ORIGINAL, listener);
    }

    private Player player(final String name) {
        for (final Player online : getServer().getOnlinePlayers()) {
            if (online.getName().equals(name)) return online;
        }
        return null;
    }

    private static ClientboundSystemChatPacket chat(final String text) {
        return new ClientboundSystemChatPacket(Component.literal(text), false);
    }

    private void log(final String line) {
        getLogger().info("probe: " + line);
    }
}
