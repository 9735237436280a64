/*
 * One minecart movement step: position and movement vectors, which the constructor requires to be
 * non-null, plus yaw, pitch and weight floats.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public record NativeMinecartStep(
        @NotNull NativeVector3 position,
        @NotNull NativeVector3 movement,
        float yaw,
        float pitch,
        float weight
) {

    public NativeMinecartStep {
        position = Objects.requireNonNull(position, "position");
        movement = Objects.requireNonNull(movement, "movement");
    }
}
