package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeTextKind;
import beer.devs.nativepackets.api.NativeTextStyle;
import beer.devs.nativepackets.api.TextConverter;

import net.minecraft.network.chat.Component;

import java.util.Objects;

/**
 * Text over the server's chat component. The component holds unstyled literal text and nothing
 * else, so every text is a literal with the empty style; the handle can go straight into a packet.
 */
record Text(Component nativeHandle) implements NativeText {
    Text {
        Objects.requireNonNull(nativeHandle, "nativeHandle");
    }

    @Override
    public NativeTextKind kind() {
        return NativeTextKind.LITERAL;
    }

    @Override
    public <R> R convert(final TextConverter<R> converter) {
        return converter.literal(nativeHandle.getString(), NativeTextStyle.EMPTY);
    }

    /** The server's component of a text, which must come from this adapter. */
    static Component component(final NativeText text) {
        if (Objects.requireNonNull(text, "text").nativeHandle() instanceof Component component) return component;
        throw new IllegalArgumentException("Not a text of this server: " + text);
    }
}
