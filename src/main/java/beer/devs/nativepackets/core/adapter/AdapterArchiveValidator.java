/*
 * Checks an extracted adapter jar before it is loaded: every entry name must be unique and
 * relative, with no parent steps or backslashes, every class file must sit under the adapter
 * package or be one of three named access-bridge classes, and the descriptor's entrypoint class
 * must be present. Any violation or read failure surfaces as AdapterLoadException.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterDescriptor;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class AdapterArchiveValidator {
  private static final String IMPLEMENTATION_PREFIX = "beer/devs/nativepackets/adapter/";
  private static final Set<String> ACCESS_BRIDGE_CLASSES = Set.of(
      "NativePacketsStyleAccess.class",
      "NativePacketsMoveEntityAccess.class",
      "NativePacketsConnectionAccess.class");

  private AdapterArchiveValidator() { }

  static void validate(Path archive, AdapterDescriptor descriptor) {
    // Turns the dotted class name into its archive path, e.g. beer.devs.nativepackets.adapter.Main
    // becomes beer/devs/nativepackets/adapter/Main.class.
    String entrypoint = descriptor.entrypoint().replace('.', '/') + ".class";
    boolean entrypointFound = false;
    Set<String> names = new HashSet<>();
    try (ZipFile zip = new ZipFile(archive.toFile())) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        String name = entry.getName();
        if (!names.add(name)) throw new AdapterLoadException("Duplicate adapter archive entry: " + name);
        if (name.startsWith("/") || name.contains("..") || name.indexOf('\\') >= 0) {
          throw new AdapterLoadException("Unsafe adapter archive entry: " + name);
        }
        // Non-class resources may live anywhere that passes the path check; only class files are
        // restricted by package.
        if (name.endsWith(".class") && !name.startsWith(IMPLEMENTATION_PREFIX)
            && !isAccessBridge(name)) {
          throw new AdapterLoadException("Adapter bundles forbidden class: " + name);
        }
        if (name.equals(entrypoint)) entrypointFound = true;
      }
    } catch (IOException failure) {
      throw new AdapterLoadException("Cannot inspect adapter archive " + descriptor.id(), failure);
    }
    if (!entrypointFound) {
      throw new AdapterLoadException("Adapter entrypoint class is missing: " + descriptor.entrypoint());
    }
  }

  /**
   * Matches on the last path segment, so a bridge class is accepted in any package directory but
   * not at the archive root, where lastIndexOf returns -1.
   */
  private static boolean isAccessBridge(String name) {
    int separator = name.lastIndexOf('/');
    return separator >= 0 && ACCESS_BRIDGE_CLASSES.contains(name.substring(separator + 1));
  }
}
