/*
 * Hook for releasing native packets that a dispatch cancelled or replaced.
 */
package beer.devs.nativepackets.adapterapi;

/** Releases native packets that were cancelled or replaced. */
public interface NativePacketResourceLifecycle {
    /**
     * Does nothing for either release, since releaseReplaced's default forwards to this lambda.
     */
    NativePacketResourceLifecycle BORROWED = (packet, direction) -> { };

    void releaseCancelled(Object nativePacket, NativePacketDirection direction) throws Exception;

    /**
     * The default releases only the original and leaves the replacement alone.
     */
    default void releaseReplaced(Object originalPacket, Object replacementPacket, NativePacketDirection direction) throws Exception {
        releaseCancelled(originalPacket, direction);
    }
}
