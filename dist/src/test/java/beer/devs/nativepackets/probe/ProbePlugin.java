package beer.devs.nativepackets.probe;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The tests' caller plug-in. Its jar name sorts before NativePackets', so it loads first and is
 * disabled after it; this class names no NativePackets type, so it loads before that plug-in does.
 */
public final class ProbePlugin extends JavaPlugin {
    private Probe probe;

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label,
            final String[] arguments) {
        return probe().command(arguments);
    }

    @Override
    public void onDisable() {
        probe().disabled();
    }

    private Probe probe() {
        if (probe == null) probe = new Probe(this);
        return probe;
    }
}
