/*
 * Exposes a game event packet's event and float value for reading and replacement.
 */
package beer.devs.nativepackets.api;

import org.jetbrains.annotations.Nullable;

public interface GameEventPacketView extends PacketView {

    NativeValue event();

    /**
     * May return null; the default throws, so only implementations that override it provide this
     * mapping.
     */
    default @Nullable ClientGameEvent semanticEvent() {
        throw new UnsupportedOperationException("Semantic game events are unavailable");
    }

    float value();

    void event(NativeValue event);

    void value(float value);
}
