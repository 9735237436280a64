/*
 * Registers packet listeners under an owner and returns handles for them. The typed overloads
 * chain downward with defaults: NORMAL priority, cancelled events received, and the PASS_ORIGINAL
 * failure policy. On the way they wrap the typed listener so that it also receives the event's
 * view. They end at the selector overload that takes receiveCancelled, which registers the
 * listener as given or filtered before calling the single abstract register.
 */
package beer.devs.nativepackets.api;

import java.util.List;
import java.util.Objects;

public interface PacketListenerRegistry {
    /**
     * The default reports no registrations. Implementations that track listeners replace it.
     */
    default List<PacketListenerInfo> snapshot() {
        return List.of();
    }

    /**
     * Uses NORMAL priority and receiveCancelled true, so by default a typed listener sees
     * cancelled events too.
     */
    default <V extends PacketView> PacketListenerHandle register(
        Object owner,
        PacketType<V> type,
        TypedPacketListener<V> listener
    ) {
        return this.register(owner, type, ListenerPriority.NORMAL, true, listener);
    }

    default <V extends PacketView> PacketListenerHandle register(Object owner,
                                                                 PacketType<V> type,
                                                                 ListenerPriority priority,
                                                                 TypedPacketListener<V> listener) {
        return this.register(owner, type, priority, true, listener);
    }

    default <V extends PacketView> PacketListenerHandle register(Object owner,
                                                                 PacketType<V> type,
                                                                 ListenerPriority priority,
                                                                 boolean receiveCancelled,
                                                                 TypedPacketListener<V> listener) {
        // owner is not checked here; how a null owner is handled is left to the abstract register.
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(priority, "priority");
        Objects.requireNonNull(listener, "listener");
        // Narrows to the exact type's index, direction and phase, and fixes the failure policy to
        // PASS_ORIGINAL. The typed listener is adapted by fetching event.view(type.viewType()) on
        // each call.
        return this.register(
            owner,
            PacketSelector.exact(type),
            priority,
            receiveCancelled,
            ListenerFailurePolicy.PASS_ORIGINAL,
            event -> listener.onPacket(event, event.view(type.viewType()))
        );
    }

    <E> PacketListenerHandle register(Object owner,
                                      PacketSelector selector,
                                      ListenerPriority priority,
                                      ListenerFailurePolicy failurePolicy,
                                      PacketListener<E> listener);

    /**
     * Applies the receiveCancelled choice by wrapping the listener, then hands off to the abstract
     * register.
     */
    default <E extends PacketEvent> PacketListenerHandle register(Object owner,
                                                                  PacketSelector selector,
                                                                  ListenerPriority priority,
                                                                  boolean receiveCancelled,
                                                                  ListenerFailurePolicy failurePolicy,
                                                                  PacketListener<E> listener) {
        Objects.requireNonNull(listener, "listener");
        // When cancelled events are wanted, the listener is registered unchanged with no wrapper.
        if (receiveCancelled) {
            return this.register(owner, selector, priority, failurePolicy, listener);
        }
        // The wrapper reads cancellation each time it runs. An event already cancelled when this
        // listener's turn comes is skipped silently, while one cancelled afterwards has already
        // been delivered.
        return this.register(owner, selector, priority, failurePolicy, (E event) -> {
            if (!event.isCancelled()) {
                listener.onPacket(event);
            }
        });
    }

    void unregisterOwner(Object owner);
}
