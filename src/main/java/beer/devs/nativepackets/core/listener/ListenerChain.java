/*
 * Read-only view, addressed by index, of the listener entries that ListenerRegistry compiles for
 * one packet type, already sorted by priority and then by registration order. Callers loop over
 * indices 0 to size() and call invoke and the accessors for each index.
 */
package beer.devs.nativepackets.core.listener;

import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;

public final class ListenerChain {

    /**
     * Zero-length chain shared by every slot and lookup that has no matching listener.
     */
    static final ListenerChain EMPTY = new ListenerChain(new ListenerEntry[0]);

    private final ListenerEntry[] entries;

    ListenerChain(ListenerEntry[] entries) {
        this.entries = entries;
    }

    public int size() {
        return entries.length;
    }

    public void invoke(int index, Object event) throws Exception {
        entries[index].listener().onPacket(event);
    }

    public Object owner(int index) {
        return entries[index].owner();
    }

    public ListenerFailurePolicy failurePolicy(int index) {
        return entries[index].failurePolicy();
    }

    public ListenerPriority priority(int index) {
        return entries[index].priority();
    }

    public boolean receiveCancelled(int index) {
        return entries[index].receiveCancelled();
    }
}
