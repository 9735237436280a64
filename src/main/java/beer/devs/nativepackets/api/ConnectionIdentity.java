/*
 * Connection identity made of a UUID and a name; the constructor throws NullPointerException if
 * either is null.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;
import java.util.UUID;

public record ConnectionIdentity(UUID uniqueId, String name) {
    public ConnectionIdentity {
        uniqueId = Objects.requireNonNull(uniqueId, "uniqueId");
        name = Objects.requireNonNull(name, "name");
    }
}
