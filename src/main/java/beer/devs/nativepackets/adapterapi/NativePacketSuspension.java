package beer.devs.nativepackets.adapterapi;

import java.util.concurrent.CompletionStage;

/**
 * A deferred decision, resolved by its stage or ended early by terminate.
 */
public interface NativePacketSuspension {
    CompletionStage<NativePacketResult> completion();
    /** Returns false when the suspension was already completed. */
    boolean terminate(Throwable cause);
}
