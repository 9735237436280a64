package beer.devs.nativepackets.adapter.v1_21_8;

import beer.devs.nativepackets.api.NativeText;
import beer.devs.nativepackets.api.NativeTextFactory;

import net.minecraft.network.chat.Component;

import java.util.Objects;

/** Literal text over the server's chat component; structured text keeps the throwing defaults. */
final class TextFactory implements NativeTextFactory {
    @Override
    public NativeText literal(final String text) {
        return new Literal(Component.literal(Objects.requireNonNull(text, "text")));
    }

    /** The handle is the server's component, so it can go straight into a packet. */
    private record Literal(Component nativeHandle) implements NativeText {}
}
