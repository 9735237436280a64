package beer.devs.nativepackets.adapterapi;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/** Private, adapter-owned interceptor for one live connection. */
public interface NativeChannelInjection {
    void inject(Object platformTarget);

    /** Retargets an already installed decode hook after a Minecraft-created channel becomes a player. */
    default void associatePlayer(Object platformPlayer) {}

    /** Resolves the native connection belonging to the given player, if this hook knows it. */
    default NativeConnectionContext connection(Object platformPlayer) { return null; }

    void uninject();

    /** Uninjects and reports the outcome as a completion stage instead of throwing. */
    default CompletionStage<Void> uninjectAsync() {
        try {
            uninject();
            return CompletableFuture.completedFuture(null);
        } catch (RuntimeException | LinkageError failure) {
            return CompletableFuture.failedFuture(failure);
        }
    }

    List<PipelineSnapshot> snapshots();
}
