/*
 * Immutable record that pairs one listener with its owner, priority, cancelled-event flag, failure
 * policy and the registration sequence number ListenerRegistry uses to break priority ties.
 */
package beer.devs.nativepackets.core.listener;

import beer.devs.nativepackets.api.ListenerFailurePolicy;
import beer.devs.nativepackets.api.ListenerPriority;
import beer.devs.nativepackets.api.PacketListener;

record ListenerEntry(Object owner,
                     ListenerPriority priority,
                     boolean receiveCancelled,
                     ListenerFailurePolicy failurePolicy,
                     long order,
                     PacketListener<Object> listener) {
}
