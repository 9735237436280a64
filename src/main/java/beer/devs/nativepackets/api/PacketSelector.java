/*
 * Decides which packets a listener receives. Every criterion is optional: a negative type index,
 * or a null direction, phase or native class, matches anything. Each static factory fixes which
 * criteria are set. Instances are immutable, and matching compares the index numerically, enums by
 * identity and classes by exact identity.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public final class PacketSelector {
    /**
     * A negative value means any type. Only exact sets a real index, which it copies from the
     * PacketType.
     */
    private final int typeIndex;
    private final PacketType<?> exactType;
    private final PacketDirection direction;
    private final ProtocolPhase phase;
    /**
     * Set only by nativeClass. It is compared by identity, so a subclass of the selected class
     * does not match.
     */
    private final Class<?> nativePacketClass;

    private PacketSelector(int typeIndex,
                           PacketType<?> exactType,
                           PacketDirection direction,
                           ProtocolPhase phase,
                           Class<?> nativePacketClass) {
        this.typeIndex = typeIndex;
        this.exactType = exactType;
        this.direction = direction;
        this.phase = phase;
        this.nativePacketClass = nativePacketClass;
    }

    /**
     * Copies index, direction and phase from the type, so matching needs only the index. For
     * example, a type with index 5 matches only typeIndex 5, in its own direction and phase.
     */
    public static PacketSelector exact(PacketType<?> type) {
        Objects.requireNonNull(type, "type");
        return new PacketSelector(type.index(), type, type.direction(), type.phase(), null);
    }

    /**
     * All three arguments are required. The type index stays -1, so any packet type with that
     * class, direction and phase matches.
     */
    public static PacketSelector nativeClass(Class<?> nativePacketClass,
                                             PacketDirection direction,
                                             ProtocolPhase phase) {
        return new PacketSelector(
            -1,
            null,
            Objects.requireNonNull(direction, "direction"),
            Objects.requireNonNull(phase, "phase"),
            Objects.requireNonNull(nativePacketClass, "nativePacketClass")
        );
    }

    public static PacketSelector direction(PacketDirection direction) {
        return new PacketSelector(-1, null, Objects.requireNonNull(direction, "direction"), null, null);
    }

    public static PacketSelector phase(ProtocolPhase phase) {
        return new PacketSelector(-1, null, null, Objects.requireNonNull(phase, "phase"), null);
    }

    /**
     * No criterion is set, so both matches methods return true for every packet.
     */
    public static PacketSelector all() {
        return new PacketSelector(-1, null, null, null, null);
    }

    public PacketType<?> exactType() {
        return this.exactType;
    }

    public PacketDirection direction() {
        return this.direction;
    }

    public ProtocolPhase phase() {
        return this.phase;
    }

    /**
     * Returns null when the selector is not class-based.
     */
    public String nativePacketClassName() {
        return this.nativePacketClass == null ? null : this.nativePacketClass.getName();
    }

    /**
     * This form never matches a class-based selector, because no packet class is supplied to
     * compare. For example, any nativeClass selector returns false here.
     */
    public boolean matches(int typeIndex, PacketDirection direction, ProtocolPhase phase) {
        return this.nativePacketClass == null
            && (this.typeIndex < 0 || this.typeIndex == typeIndex)
            && (this.direction == null || this.direction == direction)
            && (this.phase == null || this.phase == phase);
    }

    /**
     * A selector without a class accepts any packet class, including null. For example, exact(type
     * with index 5, CLIENTBOUND) matches (5, CLIENTBOUND, its phase, any class), but not (6, ...).
     */
    public boolean matches(int typeIndex,
                           PacketDirection direction,
                           ProtocolPhase phase,
                           Class<?> nativePacketClass) {
        return (this.nativePacketClass == null || this.nativePacketClass == nativePacketClass)
            && (this.typeIndex < 0 || this.typeIndex == typeIndex)
            && (this.direction == null || this.direction == direction)
            && (this.phase == null || this.phase == phase);
    }

    public boolean selectsNativeClass() {
        return this.nativePacketClass != null;
    }

    /**
     * Tests only the direction criterion, and a null direction matches either.
     */
    public boolean matchesDirection(PacketDirection direction) {
        return this.direction == null || this.direction == direction;
    }

    /**
     * True when the selector could match some type other than typeIndex within the given direction
     * and phase. A wildcard type always qualifies, and an exact type qualifies only if its index
     * differs. The native class is ignored. For example, exact(index 5) gives false for 5 and true
     * for 7 when direction and phase agree.
     */
    public boolean matchesAnyTypeExcept(int typeIndex, PacketDirection direction, ProtocolPhase phase) {
        return (this.typeIndex < 0 || this.typeIndex != typeIndex)
            && (this.direction == null || this.direction == direction)
            && (this.phase == null || this.phase == phase);
    }
}
