/*
 * Entry point that a version-specific adapter implements: identity and ABI version, configuration
 * with a dispatcher and resource lifecycle, classification, view factories, a text factory,
 * channel injection and verification. The optional capabilities (packet factory, platform
 * utilities, scheduler, synchronized access) throw UnsupportedOperationException by default.
 */
package beer.devs.nativepackets.adapterapi;

import beer.devs.nativepackets.api.NativePacketFactory;
import beer.devs.nativepackets.api.NativeTextFactory;
import beer.devs.nativepackets.api.PlatformUtilities;
import beer.devs.nativepackets.api.SchedulerAccess;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

public interface NativeVersionAdapter extends AutoCloseable {
    String id();
    int abiVersion();
    void configure(NativePacketDispatcher dispatcher, NativePacketResourceLifecycle resources);
    NativePacketClassifier packetClassifier();
    NativePacketViewFactory<?>[] packetViewFactories();
    NativeTextFactory nativeTextFactory();
    default NativePacketFactory packetFactory() { throw new UnsupportedOperationException("This adapter does not expose packet construction"); }
    default PlatformUtilities platformUtilities() { throw new UnsupportedOperationException("This adapter does not expose platform utilities"); }
    default void schedulerAccess(SchedulerAccess scheduler) { throw new UnsupportedOperationException("This adapter does not accept a scheduler capability"); }
    default NativeSynchronizedAccess synchronizedAccess() { throw new UnsupportedOperationException("This adapter does not expose synchronized packet access"); }
    NativeChannelInjection channelInjection();
    void verify();
    /**
     * Redeclared without checked exceptions, narrowing AutoCloseable's close.
     */
    @Override void close();

    /** Closes synchronously and reports the outcome as a completed stage. */
    default CompletionStage<Void> closeAsync() {
        // Catches only RuntimeException and LinkageError; other Errors propagate from the call
        // itself instead of landing in the stage.
        try {
            close();
            return CompletableFuture.completedFuture(null);
        } catch (RuntimeException | LinkageError failure) {
            return CompletableFuture.failedFuture(failure);
        }
    }
}
