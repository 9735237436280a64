/*
 * Hover event record whose fields are filled according to its action. Each of the three factories
 * sets only the fields its action uses and leaves the rest null or 0. typeKey holds the item key
 * for SHOW_ITEM and the entity type for SHOW_ENTITY.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record NativeHoverEvent(
        @NotNull Action action,
        @Nullable NativeText text,
        @Nullable String typeKey,
        int itemCount,
        @Nullable UUID entityId,
        @Nullable NativeText entityName
) {

    /**
     * Only action is checked here; the per-action required fields are checked in the factories, so
     * direct construction can leave them null.
     */
    public NativeHoverEvent {
        action = Objects.requireNonNull(action, "action");
    }

    public static @NotNull NativeHoverEvent showText(@NotNull NativeText text) {
        return new NativeHoverEvent(Action.SHOW_TEXT, Objects.requireNonNull(text, "text"), null, 0, null, null);
    }

    /**
     * For example, showItem with a key and a count of 3 gives action SHOW_ITEM, that key as
     * typeKey, itemCount 3 and null text and entity fields.
     */
    public static @NotNull NativeHoverEvent showItem(@NotNull String itemKey, int itemCount) {
        return new NativeHoverEvent(Action.SHOW_ITEM, null, Objects.requireNonNull(itemKey, "itemKey"), itemCount, null, null);
    }

    /**
     * entityName may be null; the entity type and the id are required.
     */
    public static @NotNull NativeHoverEvent showEntity(@NotNull String entityType, @NotNull UUID entityId, @Nullable NativeText entityName) {
        return new NativeHoverEvent(Action.SHOW_ENTITY, null, Objects.requireNonNull(entityType, "entityType"), 0, Objects.requireNonNull(entityId, "id"), entityName);
    }

    /**
     * Each of these accessors returns its component unchanged and is nullable because only one
     * action sets that field.
     */
    public @Nullable NativeText text() {
        return this.text;
    }

    public @Nullable String typeKey() {
        return this.typeKey;
    }

    public @Nullable UUID entityId() {
        return this.entityId;
    }

    public @Nullable NativeText entityName() {
        return this.entityName;
    }

    public enum Action {
        SHOW_TEXT,
        SHOW_ITEM,
        SHOW_ENTITY
    }
}
