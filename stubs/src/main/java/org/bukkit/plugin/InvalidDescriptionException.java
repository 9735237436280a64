// Stand-in for Bukkit's org.bukkit.plugin.InvalidDescriptionException.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Only the message constructor; Bukkit's class also has cause and no-argument ones.
     */
    public InvalidDescriptionException(String message) {
        super(message);
    }
}
