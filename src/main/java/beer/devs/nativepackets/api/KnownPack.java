/*
 * Immutable namespace, id and version that together name a known pack.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

public record KnownPack(String namespace, String id, String version) {

    /**
     * Every component is required; a null throws NullPointerException named after it.
     */
    public KnownPack {
        Objects.requireNonNull(namespace, "namespace");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(version, "version");
    }
}
