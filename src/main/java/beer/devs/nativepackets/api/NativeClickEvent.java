/*
 * Immutable click event made of an action and its string value.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Paper-free view of a native chat click.
 */
public record NativeClickEvent(
        @NotNull Action action,
        @NotNull String value
) {

    /**
     * These checks run before the fields are assigned, so no constructed event can hold a null
     * action or value.
     */
    public NativeClickEvent {
        action = Objects.requireNonNull(action, "action");
        value = Objects.requireNonNull(value, "value");
    }

    /**
     * Six action kinds; the record stores only a string value and does not check it against the
     * chosen action.
     */
    public enum Action {
        OPEN_URL,
        OPEN_FILE,
        RUN_COMMAND,
        SUGGEST_COMMAND,
        CHANGE_PAGE,
        COPY_TO_CLIPBOARD
    }
}
