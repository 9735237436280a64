/*
 * Holds an instantiated adapter with the class loader and cache path it came from, and retires
 * them once. The first closeAsync call creates a shared close stage and asks the adapter to
 * retire. When retirement finishes without failure, it closes the class loader and marks the
 * holder closed. Every later call returns that same stage, and close gives a synchronous,
 * exception-raising view of it.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterDescriptor;
import beer.devs.nativepackets.adapterapi.NativeVersionAdapter;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;

public final class LoadedAdapter implements AutoCloseable {
    private final AdapterDescriptor descriptor;
    private final NativeVersionAdapter adapter;
    private final AdapterClassLoader classLoader;
    private final Path cachePath;
    /**
     * Set once retirement finished without failure, even if closing the class loader then failed;
     * volatile so isClosed reads it without locking.
     */
    private volatile boolean closed;
    /**
     * Both are created together under the instance lock by the first closeAsync call and are null
     * before it.
     */
    private CompletableFuture<Void> closeCompletion;
    private CompletionStage<Void> closeStage;

    LoadedAdapter(
            final AdapterDescriptor descriptor,
            final NativeVersionAdapter adapter,
            final AdapterClassLoader classLoader,
            final Path cachePath) {
        this.descriptor = descriptor;
        this.adapter = adapter;
        this.classLoader = classLoader;
        this.cachePath = cachePath;
    }

    public AdapterDescriptor descriptor() {
        return this.descriptor;
    }

    public NativeVersionAdapter adapter() {
        return this.adapter;
    }

    public Path cachePath() {
        return this.cachePath;
    }

    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public void close() {
        final CompletableFuture<Void> completion =
                this.closeAsync().toCompletableFuture();
        // A stage still pending is not waited on; only a failure already recorded on the stage is
        // raised here.
        if (completion.isCompletedExceptionally()) {
            try {
                completion.getNow(null);
            } catch (final CompletionException failure) {
                // getNow wraps the failure in a CompletionException; unchecked causes are rethrown
                // as they are and any other cause is wrapped with the adapter id.
                if (failure.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (failure.getCause() instanceof Error error) {
                    throw error;
                }
                throw new AdapterLoadException("Cannot close adapter " + this.descriptor.id(), failure.getCause());
            }
        }
    }

    public CompletionStage<Void> closeAsync() {
        // The lock only guards creation of the stage, so concurrent callers share one stage and
        // the adapter's closeAsync is reached by at most one call.
        synchronized (this) {
            if (this.closeStage != null) {
                return this.closeStage;
            }
            this.closeCompletion = new CompletableFuture<>();
            // The minimal stage keeps callers from completing the shared close stage themselves.
            this.closeStage = this.closeCompletion.minimalCompletionStage();
        }
        final CompletionStage<Void> retirement;
        try {
            retirement = this.adapter.closeAsync();
        } catch (final RuntimeException | LinkageError failure) {
            this.finishClose(failure);
            return this.closeStage;
        }
        // An already finished retirement is handled on this thread, so the stage is settled before
        // closeAsync returns; otherwise the handler runs on the default async executor instead of
        // the thread that completes retirement.
        if (retirement.toCompletableFuture().isDone()) {
            retirement.whenComplete((ignored, failure) -> this.finishClose(failure));
        } else {
            retirement.whenCompleteAsync((ignored, failure) -> this.finishClose(failure));
        }
        return this.closeStage;
    }

    private void finishClose(final Throwable failure) {
        // A wrapped failure, for example a CompletionException around an IOException, is unwrapped
        // to the IOException; a CompletionException without a cause is kept as is.
        Throwable completionFailure = failure instanceof CompletionException
                && failure.getCause() != null ? failure.getCause() : failure;
        // A retirement failure ends here: the class loader is left open and closed stays false.
        if (completionFailure != null) {
            this.closeCompletion.completeExceptionally(completionFailure);
            return;
        }
        try {
            // An IOException from closing the loader is wrapped with the adapter id and becomes
            // the stage's failure.
            this.classLoader.close();
        } catch (final IOException closeFailure) {
            final AdapterLoadException wrapped = new AdapterLoadException(
                    "Cannot close adapter classloader " + this.descriptor.id(), closeFailure);
            if (completionFailure == null) {
                completionFailure = wrapped;
            } else {
                completionFailure.addSuppressed(wrapped);
            }
        }
        this.closed = true;
        if (completionFailure == null) {
            this.closeCompletion.complete(null);
        } else {
            this.closeCompletion.completeExceptionally(completionFailure);
        }
    }
}
