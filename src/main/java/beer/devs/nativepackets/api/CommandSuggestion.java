/*
 * Suggestion text with an optional tooltip; the constructor throws if the text is null.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public record CommandSuggestion(String text, @Nullable NativeText tooltip) { public CommandSuggestion { Objects.requireNonNull(text, "text"); } }
