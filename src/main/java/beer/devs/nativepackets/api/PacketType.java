/*
 * Immutable descriptor of one packet kind: a non-negative index, a key, a direction, a phase and
 * the view interface that listeners receive. The type parameter ties the descriptor to its view
 * class, so registry overloads can hand listeners a correctly typed view. equals is not
 * overridden, so two instances are equal only if they are the same object.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public final class PacketType<V extends PacketView> {
    /**
     * PacketSelector matches packets by this index. Construction rejects negative values, which
     * selectors use to mean any type.
     */
    private final int index;
    private final String key;
    private final PacketDirection direction;
    private final ProtocolPhase phase;
    private final Class<V> viewType;

    private PacketType(int index,
                       String key,
                       PacketDirection direction,
                       ProtocolPhase phase,
                       Class<V> viewType) {
        // For example, create(-1, ...) throws IllegalArgumentException. After that check, every
        // reference argument must be non-null.
        if (index < 0) {
            throw new IllegalArgumentException("Packet type index must be non-negative");
        }
        this.index = index;
        this.key = Objects.requireNonNull(key, "key");
        this.direction = Objects.requireNonNull(direction, "direction");
        this.phase = Objects.requireNonNull(phase, "phase");
        this.viewType = Objects.requireNonNull(viewType, "viewType");
    }

    public static <V extends PacketView> PacketType<V> create(int index,
                                                              String key,
                                                              PacketDirection direction,
                                                              ProtocolPhase phase,
                                                              Class<V> viewType) {
        return new PacketType<>(index, key, direction, phase, viewType);
    }

    public int index() {
        return this.index;
    }

    public String key() {
        return this.key;
    }

    public PacketDirection direction() {
        return this.direction;
    }

    public ProtocolPhase phase() {
        return this.phase;
    }

    public Class<V> viewType() {
        return this.viewType;
    }

    /**
     * Prints only the key, so two types that share a key print the same.
     */
    @Override
    public String toString() {
        return this.key;
    }
}
