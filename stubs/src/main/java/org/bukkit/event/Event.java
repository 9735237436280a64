// Stand-in for Bukkit's org.bukkit.event.Event. Handlers are found by the plug-in manager from the
// listeners' @EventHandler methods, so events carry no handler list.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
