/*
 * Re-declares afterWrite but still delegates to PacketEvent's default, which throws, so
 * implementations must override it to support completions.
 */
package beer.devs.nativepackets.api;

public interface PacketSendEvent extends PacketEvent {
    @Override
    default void afterWrite(PacketSendCompletion completion) {
        PacketEvent.super.afterWrite(completion);
    }
}
