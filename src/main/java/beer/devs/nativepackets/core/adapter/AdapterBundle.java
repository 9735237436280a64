/*
 * Finds one adapter jar inside the XZ-compressed zip bundle and hands back the zip stream
 * positioned at that member, so the caller reads exactly that jar's bytes and becomes responsible
 * for closing it. Each member up to and including the match is checked for name, storage method
 * and size, and the running total of their sizes is capped.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterDescriptor;
import beer.devs.nativepackets.internal.xz.SingleXZInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class AdapterBundle {
  static final String RESOURCE_PATH = "META-INF/nativepackets/adapters/adapters.zip.xz";
  private static final int MEMORY_LIMIT_KIB = 16 * 1024;
  private static final int MAXIMUM_ENTRIES = 128;
  private static final long MAXIMUM_BUNDLE_BYTES = 256L * 1024 * 1024;

  private AdapterBundle() { }

  static InputStream open(InputStream source, AdapterDescriptor descriptor, long maximumBytes)
      throws IOException {
    ZipInputStream archive = null;
    try {
      archive = new ZipInputStream(new SingleXZInputStream(source, MEMORY_LIMIT_KIB));
      Set<String> names = new HashSet<>();
      long total = 0L;
      ZipEntry entry;
      while ((entry = archive.getNextEntry()) != null) {
        String name = entry.getName();
        // Members must be uncompressed (STORED) with lowercase names ending in .jar and a positive
        // size no larger than maximumBytes or 32 MiB, whichever is greater; the name set also
        // rejects repeats, and the 129th distinct name fails the count check.
        if (!name.matches("[a-z0-9][a-z0-9_.-]*\\.jar") || name.contains("..")
            || !names.add(name) || names.size() > MAXIMUM_ENTRIES
            || entry.getMethod() != ZipEntry.STORED || entry.getSize() <= 0L
            || entry.getSize() > Math.max(maximumBytes, 32L * 1024 * 1024)) {
          throw new AdapterLoadException("Invalid adapter bundle member: " + name);
        }
        // Written as a subtraction so the sum cannot overflow: with 250 MiB already counted, any
        // member over 6 MiB is rejected.
        if (entry.getSize() > MAXIMUM_BUNDLE_BYTES - total) {
          throw new AdapterLoadException("Adapter bundle exceeds maximum size");
        }
        total += entry.getSize();
        if (name.equals(descriptor.id() + ".jar")) {
          if (entry.getSize() != descriptor.size()) {
            throw new AdapterLoadException("Adapter bundle member size mismatch: " + name);
          }
          return archive;
        }
      }
      throw new AdapterLoadException("Missing adapter bundle member: " + descriptor.id());
    } catch (IOException | RuntimeException | Error failure) {
      try {
        if (archive == null) source.close();
        else archive.close();
      } catch (IOException closeFailure) {
        failure.addSuppressed(closeFailure);
      }
      throw failure;
    }
  }
}
