/*
 * Server link labelled either by a known type or by custom text. The known and custom factories
 * each fill exactly one of the two.
 */
package beer.devs.nativepackets.api;

import java.net.URI;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public record NativeServerLink(@Nullable ServerLinkType type,
                               @Nullable NativeText label,
                               String url) {
    public NativeServerLink {
        // Exactly one of type and label must be set. Both null or both present throws.
        if ((type == null) == (label == null)) {
            throw new IllegalArgumentException("Exactly one server-link label must be supplied");
        }
        // URI.create throws IllegalArgumentException for a malformed url. Its result is discarded,
        // and the raw string is what gets stored.
        URI.create(Objects.requireNonNull(url, "url"));
    }

    public static NativeServerLink known(ServerLinkType type, String url) {
        return new NativeServerLink(Objects.requireNonNull(type, "type"), null, url);
    }

    public static NativeServerLink custom(NativeText label, String url) {
        return new NativeServerLink(null, Objects.requireNonNull(label, "label"), url);
    }
}
