/*
 * Pairs an equipment slot with an item; the constructor rejects null for either one.
 */
package beer.devs.nativepackets.api;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public record NativeEquipment(@NotNull NativeEquipmentSlot slot, @NotNull NativeItem item) {

    public NativeEquipment {
        slot = Objects.requireNonNull(slot, "slot");
        item = Objects.requireNonNull(item, "item");
    }
}
