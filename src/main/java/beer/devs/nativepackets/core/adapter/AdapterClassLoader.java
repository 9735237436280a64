package beer.devs.nativepackets.core.adapter;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes of one validated adapter jar. Delegation is parent-first, as URLClassLoader
 * does it, so the API and adapter API types come from the parent and the adapter shares them with
 * the core. close() releases the jar and is called only after the adapter has been retired.
 */
final class AdapterClassLoader extends URLClassLoader {
    AdapterClassLoader(final URL archive, final ClassLoader parent) {
        super(new URL[] {archive}, parent);
    }
}
