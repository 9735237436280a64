package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeTextFactory;

import net.minecraft.network.chat.Component;

import java.util.Objects;

/**
 * Literal text over the server's chat component, which holds nothing else; structured text keeps
 * the throwing defaults.
 */
final class TextFactory implements NativeTextFactory {
    @Override
    public NativeText literal(final String text) {
        return new Text(Component.literal(Objects.requireNonNull(text, "text")));
    }
}
