// Stand-in for Bukkit's org.bukkit.plugin.PluginLogger: prefixes every record with "[PluginName] ".
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(String pluginName) {
        super(pluginName, null);
        this.prefix = "[" + pluginName + "] ";
        // Bukkit's PluginLogger takes the server's logger as parent, not the root logger.
        setParent(Logger.getLogger(""));
        setUseParentHandlers(true);
    }

    @Override
    public void log(LogRecord record) {
        record.setMessage(prefix + record.getMessage());
        super.log(record);
    }
}
