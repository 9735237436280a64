/*
 * Plain flags and speeds that the factory's playerAbilities packet consumes.
 */
package beer.devs.nativepackets.api;

public record NativePlayerAbilities(
        boolean invulnerable,
        boolean flying,
        boolean allowFlying,
        boolean creativeMode,
        float flyingSpeed,
        float walkingSpeed
) {
}
