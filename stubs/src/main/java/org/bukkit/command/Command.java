// Stand-in for Bukkit's org.bukkit.command.Command: a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "/" + name : usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
