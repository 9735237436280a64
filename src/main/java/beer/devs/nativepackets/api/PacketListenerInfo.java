package beer.devs.nativepackets.api;

import java.util.Objects;

/**
 * Read-only description of one listener registration, of the kind that registry snapshots return.
 */
public record PacketListenerInfo(
    long registrationId,
    String ownerType,
    String selector,
    PacketDirection direction,
    ProtocolPhase phase,
    String packetTypeKey,
    String nativePacketClassName,
    ListenerPriority priority,
    ListenerFailurePolicy failurePolicy,
    boolean receiveCancelled,
    boolean active
) {
    /**
     * Only ownerType, selector, priority and failurePolicy are null-checked. Direction, phase,
     * packet key and native class name may be null, as they are for selectors not tied to a single
     * type.
     */
    public PacketListenerInfo {
        Objects.requireNonNull(ownerType, "ownerType");
        Objects.requireNonNull(selector, "selector");
        Objects.requireNonNull(priority, "priority");
        Objects.requireNonNull(failurePolicy, "failurePolicy");
    }

    /**
     * Only MONITOR priority marks a listener as read-only; every other priority gives false.
     */
    public boolean readOnly() {
        return this.priority == ListenerPriority.MONITOR;
    }
}
