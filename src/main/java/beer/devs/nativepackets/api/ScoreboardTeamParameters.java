/*
 * Immutable bundle of a scoreboard team's display name, prefix, suffix, option bits, name-tag
 * visibility, collision rule and color, checked for nulls and reserved bits when constructed.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

/** Full team creation/update parameters. */
public record ScoreboardTeamParameters(
        NativeText displayName,
        NativeText prefix,
        NativeText suffix,
        int options,
        TeamNameTagVisibility nameTagVisibility,
        TeamCollisionRule collisionRule,
        NativeChatColor color
) {
    /** Validates required fields and reserved option bits. */
    public ScoreboardTeamParameters {
        Objects.requireNonNull(displayName, "displayName");
        Objects.requireNonNull(prefix, "prefix");
        Objects.requireNonNull(suffix, "suffix");
        Objects.requireNonNull(nameTagVisibility, "nameTagVisibility");
        Objects.requireNonNull(collisionRule, "collisionRule");
        Objects.requireNonNull(color, "color");
        // Only bits 0 and 1 may be set: options 3 passes, but options 4 gives 4 & ~3 = 4 and is
        // rejected.
        if ((options & ~3) != 0) throw new IllegalArgumentException("Unknown team option bits");
    }
}
