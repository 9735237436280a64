package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a native packet from the given arguments.
 */
@FunctionalInterface
public interface NativePacketConstructor {

    /**
     * Arguments are untyped, and nothing here checks their count or types.
     */
    @NotNull
    Object create(Object @NotNull ... arguments);
}
