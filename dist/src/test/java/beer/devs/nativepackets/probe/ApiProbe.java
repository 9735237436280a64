/*
 * Handles the probe subcommands that exercise typed views, the packet factory, text, utilities,
 * conversions, registries and support checks, and logs each result with a "probe: " prefix for the
 * tests to match. command returns true when it handled the subcommand and false when it did not.
 * views registers two system chat listeners that share original and lastView, and the "stale"
 * command reads lastView later. "stale" therefore needs views to have run and at least one system
 * chat packet to have gone through dispatch.
 */
package beer.devs.nativepackets.probe;

import beer.devs.nativepackets.api.ChatPacketView;
import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;
import beer.devs.nativepackets.api.NativePackets;
import beer.devs.nativepackets.api.NativeParticle;
import beer.devs.nativepackets.api.PacketEvent;
import beer.devs.nativepackets.api.PacketSelector;
import beer.devs.nativepackets.api.PacketTypes;
import beer.devs.nativepackets.api.PlatformUtilities;
import beer.devs.nativepackets.api.SystemChatPacketView;

import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

import java.util.UUID;

/** The probe's commands for the typed views, the packet factory, text, utilities and support checks. */
final class ApiProbe {
    /**
     * The owning plug-in is used as the listener and scheduler owner and for its logger.
     */
    private final ProbePlugin plugin;
    /** The system chat packet as the typed listener found it, and that listener's view. */
    private Object original;
    /**
     * The view is kept past the end of its dispatch so that "stale" can show what reading it
     * afterwards does.
     */
    private SystemChatPacketView lastView;

    ApiProbe(final ProbePlugin plugin) {
        this.plugin = plugin;
    }

    boolean command(final String what, final Player player, final String text) {
        final var api = NativePackets.api();
        switch (what) {
            case "views" -> views();
            case "stale" -> {
                try {
                    log("stale " + lastView.message());
                } catch (final IllegalStateException ended) {
                    // The simple class name and the message are logged so the test can match the
                    // exact failure.
                    log("stale " + ended.getClass().getSimpleName() + " " + ended.getMessage());
                }
            }
            case "spawn" -> {
                // The teleport reuses entity id 2001, so it moves the zombie just added from 1, 2,
                // 3 to 4, 5, 6.
                api.connection(player).send(api.packets().addEntity(2001, new UUID(0, 2001), EntityType.ZOMBIE,
                        1, 2, 3, 0F, 90F, 90F, 0, 0, 0, 0));
                api.connection(player).send(api.packets().teleport(2001, 4, 5, 6, 90F, 0F, true));
            }
            // The literal text becomes a system chat packet with overlay false.
            case "literal" -> api.connection(player).send(api.packets().systemChat(api.textFactory().literal(text), false));
            case "unmodelled" -> {
                try {
                    // set_time is not modelled, so the factory throws
                    // UnsupportedOperationException and no packet is built.
                    api.packets().time(0L, 0L, true);
                } catch (final UnsupportedOperationException unmodelled) {
                    log("unmodelled " + unmodelled.getMessage());
                }
            }
            // A non-null UUID means the lookup still maps this id; text must be a number or
            // parseInt throws.
            case "lookup" -> log("lookup " + text + " " + (api.utilities().entityLookup().entityUuid(Integer.parseInt(text)) != null));
            case "supports" -> log("supports system_chat=" + api.supports(PacketTypes.SYSTEM_CHAT)
                    + " set_time=" + api.supports(PacketTypes.SET_TIME));
            case "find" -> {
                final var utilities = api.utilities();
                // These casts hold only when the utilities return net.minecraft handles.
                final var world = (ServerLevel) utilities.worlds().nativeWorld("minecraft:overworld");
                final var entity = (Entity) utilities.entities().entityByIdUnsafe(world, Integer.parseInt(text));
                log("found entity " + entity.getType() + " " + entity.getId());
                log("found player " + ((ServerPlayer) utilities.players().nativePlayer(player)).getScoreboardName());
                log("found block " + world.getBlockState(3, 64, 3) + " "
                        + world.getBlockState(3, 64, 3).equals(utilities.blockStates().parse("stone").nativeHandle()));
                convert(utilities, player, entity);
                // The task runs later on the global scheduler, and its log line names the thread
                // that ran it.
                utilities.scheduler().global(plugin, () -> log("scheduled on " + Thread.currentThread().getName()));
            }
            default -> {
                // false tells the caller this subcommand is not one of these.
                return false;
            }
        }
        return true;
    }

    /** One round trip per conversion pair, on the player and the entity, and a registry key refused. */
    private void convert(final PlatformUtilities utilities, final Player player, final Entity entity) {
        final var players = utilities.players();
        final var entities = utilities.entities();
        final Object bukkitEntity = entities.bukkitEntity(entity);
        // Game mode and pose are changed first so that each round trip carries a non-default
        // value; CROUCHING comes back through Bukkit as SNEAKING.
        player.setGameMode(GameMode.CREATIVE);
        entity.setPose(Pose.CROUCHING);
        // Each pair is a native conversion converted back, next to Bukkit's own value, so a
        // mismatch shows up on one line.
        log("converted " + players.bukkitGameMode(players.nativeGameMode(player)) + "/" + player.getGameMode() + " "
                + players.bukkitMainHand(players.nativeMainHand(player)) + "/" + player.getMainHand() + " "
                + entities.bukkitPose(entities.nativePose(bukkitEntity)) + "/" + ((org.bukkit.entity.Entity) bukkitEntity).getPose() + " "
                + entities.bukkitEntityType(entities.nativeEntityType(bukkitEntity)) + " "
                + entities.nativeBoundingBox(bukkitEntity));
        final var worlds = utilities.worlds();
        // Block data is converted to native and back, and its string form must keep facing=east.
        log("block data " + ((BlockData) worlds.bukkitBlockData(worlds.nativeBlockData(
                Bukkit.createBlockData("minecraft:oak_stairs[facing=east]")))).getAsString());
        final var particles = utilities.particles();
        // Red 0xFF0000 is 16711680 in decimal, which is the color the test expects in the native
        // options.
        final NativeParticle dust = particles.nativeParticle(Particle.DUST,
                new Particle.DustOptions(Color.fromRGB(0xFF0000), 1.5F));
        log("particles " + dust.nativeHandle() + " " + particles.bukkitParticle(dust) + " "
                + particles.bukkitParticle(particles.nativeParticle(Particle.FLAME, null)));
        final var registries = utilities.registries();
        // Both registries are looked up by key, and a value is then fetched from each by its key.
        log("registries " + ((Registry<?>) registries.registry("minecraft:entity_type")).getValue("minecraft:pig") + " "
                + ((Registry<?>) registries.registry("minecraft:data_component_type")).getValue("minecraft:custom_data"));
        try {
            // A key that registries does not expose throws IllegalArgumentException, and its
            // message is logged.
            registries.registry("minecraft:block");
        } catch (final IllegalArgumentException refused) {
            log("refused " + refused.getMessage());
        }
    }

    /**
     * System chat starting with "rewrite" becomes "rewritten" through the typed view; a later
     * listener, whose policy takes a checkpoint that finishes the view, tells whether the packet
     * forwarded is still the one sent. Chat from a client is read through its view and then looked
     * at from the player's thread.
     */
    private void views() {
        final var listeners = NativePackets.api().listeners();
        // The typed listener records the packet and the view on every system chat, before deciding
        // whether to rewrite.
        listeners.register(plugin, PacketTypes.SYSTEM_CHAT, (event, view) -> {
            original = event.nativePacket();
            lastView = view;
            // Only messages whose text starts with "rewrite" are replaced; all others pass through
            // unchanged.
            if (view.message().nativeHandle().toString().startsWith("rewrite")) {
                view.message(NativePackets.api().textFactory().literal("rewritten"));
            }
        });
        // Reading the view from the event checks which message is really forwarded, and comparing
        // the native packet with original shows whether the rewrite replaced the packet object.
        listeners.register(plugin, PacketSelector.exact(PacketTypes.SYSTEM_CHAT), ListenerPriority.HIGH,
                ListenerFailurePolicy.KEEP_PRIOR_CHANGES, (PacketEvent event) -> log("forwarded "
                        + event.view(SystemChatPacketView.class).message().nativeHandle()
                        + " same=" + (event.nativePacket() == original)));
        listeners.register(plugin, PacketTypes.CHAT, (PacketEvent event, ChatPacketView view) -> {
            // signed is false when the chat view has no signature.
            log("chat view " + view.message() + " signed=" + (view.signature() != null));
            // The sync callback logs its thread name and looks up the player's entity and the
            // block at 3, 64, 3 through the access it is given.
            event.sync((synced, access) -> log("sync " + Thread.currentThread().getName() + " "
                    + access.entity(((Player) access.player()).getEntityId()) + " " + access.block(3, 64, 3)));
        });
        // Logged only after all three listeners are registered, so a test waiting for it knows
        // setup is complete.
        log("views");
    }

    private void log(final String line) {
        // Every log line carries the "probe: " prefix that the tests match.
        plugin.getLogger().info("probe: " + line);
    }
}
