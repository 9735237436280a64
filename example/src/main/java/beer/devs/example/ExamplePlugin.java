package beer.devs.example;

import java.util.UUID;

import beer.devs.fastnbt.nms.nbt.NBT;
import beer.devs.fastnbt.nms.nbt.NItem;
import beer.devs.nativepackets.api.NativePackets;
import beer.devs.nativepackets.api.NativePacketsApi;
import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeTextStyle;
import beer.devs.nativepackets.api.PacketTypes;
import beer.devs.nativepackets.api.TextConverter;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The README's example of a plug-in that uses NativePackets: a listener that prefixes every system
 * chat message, a packet-only entity moved by a fast batch, and an item whose NBT is edited.
 */
public final class ExamplePlugin extends JavaPlugin {
    // The entity exists only on the player's client, so its id is one the server does not hand out
    // to its own entities in this example.
    private static final int ENTITY_ID = 1_000_000;

    @Override
    public void onEnable() {
        final NativePacketsApi api = NativePackets.api();
        // Registered with this plug-in as owner, so NativePackets drops it when the plug-in disables.
        api.listeners().register(this, PacketTypes.SYSTEM_CHAT, (event, chat) ->
                chat.message(api.textFactory().literal("[Example] " + chat.message().convert(new PlainText()))));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            return false;
        }
        final Player player = getServer().getOnlinePlayers().stream()
                .filter(online -> online.getName().equalsIgnoreCase(args[0])).findFirst().orElse(null);
        if (player == null) {
            sender.sendMessage("No player named " + args[0] + " is online");
            return true;
        }
        if (command.getName().equals("exampleentity")) {
            final NativePacketsApi api = NativePackets.api();
            final Location at = player.getLocation();
            api.connection(player).send(api.packets().itemDisplay(ENTITY_ID, UUID.randomUUID(),
                    at.getX() + 2, at.getY(), at.getZ(), 0F, 0F, 0F));
            // One batch, written and flushed together: three one-block steps along x.
            api.fast().batch(player, batch -> {
                for (int step = 1; step <= 3; step++) {
                    batch.entityTeleport(ENTITY_ID, at.getX() + 2 + step, at.getY(), at.getZ(), 0F, 0F, false);
                }
            });
            sender.sendMessage("Sent entity " + ENTITY_ID + " to " + player.getName() + " and moved it 3 blocks");
        } else {
            // The held item is a mirror of the player's own, so the edit lands in the player's hand.
            if (player.getInventory().getItemInMainHand().getAmount() == 0) {
                player.getInventory().setItemInMainHand(new ItemStack("minecraft:diamond_sword", 1));
            }
            new NItem(player.getInventory().getItemInMainHand()).edit(nbt -> {
                nbt.setString("owner", player.getName());
                final var stats = nbt.getOrAddCompound("stats");
                stats.setInt("kills", stats.getInt("kills") + 1);
            });
            sender.sendMessage("Item in " + player.getName() + "'s hand: "
                    + NBT.item.toString(player.getInventory().getItemInMainHand()));
        }
        return true;
    }

    /** The plain string of a text; the prefix is added to it as a new literal. */
    private static final class PlainText implements TextConverter<String> {
        @Override public String literal(String text, NativeTextStyle style) { return text; }
        @Override public String translatable(String key, String fallback, Object[] arguments, NativeTextStyle style) { return fallback == null ? key : fallback; }
        @Override public String keybind(String keybind, NativeTextStyle style) { return keybind; }
        @Override public String score(String name, String objective, NativeTextStyle style) { return name; }
        @Override public String selector(String pattern, NativeText separator, NativeTextStyle style) { return pattern; }
        @Override public String nbt(String path, boolean interpret, NativeText separator, NativeText.NbtSource source, String sourceValue, NativeTextStyle style) { return path; }
        @Override public String append(String parent, String child) { return parent + child; }
    }
}
