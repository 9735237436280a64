package beer.devs.nativepackets.api;

import java.util.List;
import java.util.Objects;

/** Server-list player counts and profile sample. */
public record StatusPlayers(int maximum, int online, List<NativeGameProfile> sample) {
    /** Rejects negative counts and a null sample or null sample entries. */
    public StatusPlayers {
        if (maximum < 0 || online < 0) throw new IllegalArgumentException("Player counts must not be negative");
        Objects.requireNonNull(sample, "sample");
        // An empty sample passes. Each entry is checked, so a single null profile rejects the
        // whole record.
        for (NativeGameProfile profile : sample) Objects.requireNonNull(profile, "profile");
    }
}
