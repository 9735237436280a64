// Stand-in for Minecraft's net.minecraft.network.chat.Component: literal text only. On the wire it is
// written the way 1.20.3+ writes a plain text component: a nameless NBT string tag.
package net.minecraft.network.chat;

import java.util.Objects;

public record Component(String text) {
    public Component {
        Objects.requireNonNull(text, "text");
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
