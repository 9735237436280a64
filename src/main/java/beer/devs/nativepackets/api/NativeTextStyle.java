/*
 * Immutable text style in which every attribute is nullable. A null attribute is one the style
 * leaves unset, which is distinct from an explicit Boolean.FALSE or a set value. So three states
 * can be told apart: unset, on and off.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public record NativeTextStyle(@Nullable Integer color,
                                         @Nullable Boolean bold,
                                         @Nullable Boolean italic,
                                         @Nullable Boolean underlined,
                                         @Nullable Boolean strikethrough,
                                         @Nullable Boolean obfuscated,
                                         @Nullable String font,
                                         @Nullable String insertion,
                                         @Nullable NativeClickEvent clickEvent,
                                         @Nullable NativeHoverEvent hoverEvent) {
    /**
     * A style with all ten attributes null, ready for text that carries no styling at all.
     */
    public static final NativeTextStyle EMPTY = new NativeTextStyle(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    );

    public @Nullable Integer color() {
        return this.color;
    }

    public @Nullable Boolean bold() {
        return this.bold;
    }

    public @Nullable Boolean italic() {
        return this.italic;
    }

    public @Nullable Boolean underlined() {
        return this.underlined;
    }

    public @Nullable Boolean strikethrough() {
        return this.strikethrough;
    }

    public @Nullable Boolean obfuscated() {
        return this.obfuscated;
    }

    public @Nullable String font() {
        return this.font;
    }

    public @Nullable String insertion() {
        return this.insertion;
    }

    public @Nullable NativeClickEvent clickEvent() {
        return this.clickEvent;
    }

    public @Nullable NativeHoverEvent hoverEvent() {
        return this.hoverEvent;
    }
}
