/*
 * Converts platform item stacks into NativeValue and NativeItem wrappers and makes platform copies
 * back; members marked @BukkitMainThread are meant for the main thread. The item helpers wrap
 * first, then return the value itself when it already is a NativeItem.
 */
package beer.devs.nativepackets.api;

import java.util.function.UnaryOperator;

public interface ItemAccess {

    @BukkitMainThread
    NativeValue wrapBukkitItem(Object itemStack);

    @BukkitMainThread
    NativeValue wrapNativeItem(Object itemStack);

    @BukkitMainThread
    Object bukkitItemCopy(Object value);

    /**
     * Throws unless an implementation overrides it, with a message naming the minimum game version
     * required.
     */
    default UnaryOperator<Object> equippableAssetOverride(
        String customDataKey, String assetId) {
        throw new UnsupportedOperationException(
            "Equippable models require Minecraft 1.21.2 or newer");
    }

    @BukkitMainThread
    default NativeItem item(Object itemStack) {
        NativeValue value = wrapBukkitItem(itemStack);
        // Otherwise adapts value through a method reference, which compiles because NativeItem's
        // single abstract method matches nativeHandle; each call reaches back into value.
        return value instanceof NativeItem item ? item : value::nativeHandle;
    }

    @BukkitMainThread
    default NativeItem nativeItem(Object itemStack) {
        NativeValue value = wrapNativeItem(itemStack);
        return value instanceof NativeItem item ? item : value::nativeHandle;
    }
}
