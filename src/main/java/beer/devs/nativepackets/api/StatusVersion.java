package beer.devs.nativepackets.api;

import java.util.Objects;

/** Protocol metadata displayed in a server-list response. */
public record StatusVersion(String name, int protocol) {
    /** Requires a name and rejects a negative protocol. */
    public StatusVersion {
        Objects.requireNonNull(name, "name");
        // Zero is accepted. Only negative protocol numbers, such as -1, are rejected.
        if (protocol < 0) throw new IllegalArgumentException("Protocol must not be negative");
    }
}
