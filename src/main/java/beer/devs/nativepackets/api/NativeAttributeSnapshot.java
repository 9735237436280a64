/*
 * Attribute snapshot that exposes its attribute, base value and modifier count, with the modifiers
 * themselves as an opaque native value.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.NotNull;

public interface NativeAttributeSnapshot extends NativeValue {

    @NotNull
    NativeValue attribute();

    double baseValue();

    int modifierCount();

    @NotNull
    NativeValue modifiers();
}
