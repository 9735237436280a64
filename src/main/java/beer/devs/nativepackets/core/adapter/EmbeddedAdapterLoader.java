/*
 * Turns a platform descriptor into a running adapter. It picks a descriptor for the runtime from
 * the index found through the given class loader, then extracts that adapter's archive into the
 * cache under a byte cap and validates it. The archive is then opened in its own class loader,
 * where the entrypoint is instantiated and checked for matching id, current ABI and a passing
 * verify. The result owns that class loader; if instantiation fails, the loader is closed before
 * the error leaves.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterAbi;
import beer.devs.nativepackets.adapterapi.AdapterDescriptor;
import beer.devs.nativepackets.adapterapi.NativeVersionAdapter;
import beer.devs.nativepackets.api.PlatformDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.nio.file.Path;

public final class EmbeddedAdapterLoader {
    /**
     * 32 * 1024 * 1024 = 33,554,432 bytes, the cap handed to cache extraction when no other value
     * is given.
     */
    public static final long DEFAULT_MAXIMUM_ADAPTER_BYTES = 32L * 1024L * 1024L;

    private final long maximumAdapterBytes;

    public EmbeddedAdapterLoader() {
        this(DEFAULT_MAXIMUM_ADAPTER_BYTES);
    }

    public EmbeddedAdapterLoader(final long maximumAdapterBytes) {
        // Zero and negative values are rejected at construction, so every load passes a positive
        // cap to extraction.
        if (maximumAdapterBytes <= 0L) {
            throw new IllegalArgumentException("maximumAdapterBytes must be positive");
        }
        this.maximumAdapterBytes = maximumAdapterBytes;
    }

    public LoadedAdapter load(
            final ClassLoader resources,
            final Path cacheRoot,
            final String libraryVersion,
            final PlatformDescriptor runtime) {
        final AdapterDescriptor descriptor = AdapterIndex.load(resources).select(runtime);
        final Path archive = AdapterCache.extract(
                resources, cacheRoot, libraryVersion, descriptor, this.maximumAdapterBytes);
        AdapterArchiveValidator.validate(archive, descriptor);
        final AdapterClassLoader classLoader;
        try {
            // Parenting on the loader that defined NativeVersionAdapter lets the entrypoint see
            // the same interface type, which the asSubclass check below relies on.
            classLoader = new AdapterClassLoader(archive.toUri().toURL(), NativeVersionAdapter.class.getClassLoader());
        } catch (final MalformedURLException impossible) {
            throw new AdapterLoadException("Invalid adapter cache URL", impossible);
        }
        try {
            // Initialization is requested, so static initializers run here and any error they
            // raise reaches the LinkageError branch.
            final Class<? extends NativeVersionAdapter> type = Class.forName(
                    descriptor.entrypoint(), true, classLoader).asSubclass(NativeVersionAdapter.class);
            final NativeVersionAdapter adapter = type.getDeclaredConstructor().newInstance();
            if (!descriptor.id().equals(adapter.id())
                    || adapter.abiVersion() != AdapterAbi.CURRENT) {
                throw new AdapterLoadException("Loaded adapter identity or ABI mismatch: " + descriptor.id());
            }
            adapter.verify();
            return new LoadedAdapter(descriptor, adapter, classLoader, archive);
        } catch (final ClassNotFoundException | NoSuchMethodException | InstantiationException
                | IllegalAccessException | InvocationTargetException
                | ClassCastException failure) {
            // Checked reflection failures close the loader, keep any close error as suppressed,
            // and are wrapped with the entrypoint name.
            try {
                classLoader.close();
            } catch (final Exception closeFailure) {
                failure.addSuppressed(closeFailure);
            }
            throw new AdapterLoadException("Cannot load adapter entrypoint " + descriptor.entrypoint(), failure);
        } catch (final RuntimeException | LinkageError failure) {
            // Unchecked failures, such as one thrown by verify, get the same cleanup but are
            // rethrown unchanged.
            try {
                classLoader.close();
            } catch (final Exception closeFailure) {
                failure.addSuppressed(closeFailure);
            }
            throw failure;
        }
    }
}
