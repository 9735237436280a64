/*
 * Entity move packet view that reads and sets position deltas, rotation and ground state, with
 * stepped position paths as an optional feature.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public interface MoveEntityPacketView extends PacketView {

    int entityId();

    boolean hasPosition();

    default boolean hasSteppedPosition() {
        return false;
    }

    /**
     * This default throws, matching hasSteppedPosition's default of false, so any view that
     * supports paths must override the getter, the setter and hasSteppedPosition together.
     */
    default @NotNull NativeValue positionPath() {
        throw new UnsupportedOperationException("Native position paths require 26.3+");
    }

    default void positionPath(@NotNull NativeValue positionPath) {
        throw new UnsupportedOperationException("Native position paths require 26.3+");
    }

    boolean hasRotation();

    double deltaX();

    double deltaY();

    double deltaZ();

    float yaw();

    float pitch();

    boolean onGround();

    void position(double deltaX, double deltaY, double deltaZ);

    void rotation(float yaw, float pitch);

    void onGround(boolean onGround);
}
