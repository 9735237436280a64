/*
 * Materialises an embedded adapter jar as a file under
 * cacheRoot/libraryVersion/adapterId/sha256.jar and returns its path only after its size and
 * SHA-256 match the descriptor. extract first removes leftover jars and temporary files in that
 * directory, reuses a present target after re-verifying it, and otherwise streams the resource,
 * either a plain jar or a member of the compressed bundle, into a temporary file while hashing it,
 * then moves it into place atomically. The method is synchronized on the class, so within one
 * class loader only one extraction runs at a time; collisions with other callers are handled by
 * the atomic move and the final verification.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.stream.Stream;

final class AdapterCache {
  private AdapterCache() { }

  static synchronized Path extract(ClassLoader resources, Path cacheRoot, String libraryVersion,
      AdapterDescriptor descriptor, long maximumBytes) {
    // The version becomes a directory name, so it is restricted to letters, digits, dash,
    // underscore and dot.
    requireSafeSegment(libraryVersion, "library version");
    if (descriptor.size() > maximumBytes) {
      throw new AdapterLoadException("Embedded adapter exceeds maximum size: " + descriptor.id());
    }
    Path directory = cacheRoot.resolve(libraryVersion).resolve(descriptor.id());
    // Naming the file by its hash gives a different build of the same adapter a new path, and
    // cleanStale then removes the old one.
    Path target = directory.resolve(descriptor.sha256() + ".jar");
    try {
      Files.createDirectories(directory);
      cleanStale(directory, target);
      if (Files.isRegularFile(target)) {
        verifyFile(target, descriptor);
        return target;
      }
      // The temporary file is created in the target's own directory, which keeps the later atomic
      // move within one file system.
      Path temporary = Files.createTempFile(directory, "adapter-", ".tmp");
      try {
        copyAndVerify(resources, descriptor, maximumBytes, temporary);
        moveAtomically(temporary, target);
      } finally {
        // After a successful move the temporary path no longer exists, so this delete only matters
        // when copying or moving failed.
        Files.deleteIfExists(temporary);
      }
      // Checked again because the file at target may have come from another caller when the move
      // found it already present.
      verifyFile(target, descriptor);
      return target;
    } catch (IOException failure) {
      throw new AdapterLoadException("Cannot extract adapter " + descriptor.id(), failure);
    }
  }

  private static void copyAndVerify(ClassLoader resources, AdapterDescriptor descriptor,
      long maximumBytes, Path temporary) throws IOException {
    // Size and hash are computed during the copy, so a corrupt or oversized resource is rejected
    // before it can reach the target name.
    MessageDigest digest = sha256();
    long size = 0L;
    try (InputStream input = openResource(resources, descriptor, maximumBytes);
         OutputStream output = Files.newOutputStream(temporary)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = input.read(buffer)) != -1) {
        size += read;
        // The check runs before writing, so the chunk that crosses maximumBytes is never written
        // and the copy aborts there.
        if (size > maximumBytes) {
          throw new AdapterLoadException("Embedded adapter exceeds maximum size: " + descriptor.id());
        }
        digest.update(buffer, 0, read);
        output.write(buffer, 0, read);
      }
    }
    String actualHash = HexFormat.of().formatHex(digest.digest());
    if (size != descriptor.size() || !actualHash.equals(descriptor.sha256())) {
      throw new AdapterLoadException("Embedded adapter checksum or size mismatch for "
          + descriptor.id() + "; expected " + descriptor.sha256() + "/" + descriptor.size()
          + ", actual " + actualHash + "/" + size);
    }
  }

  private static InputStream openResource(ClassLoader resources, AdapterDescriptor descriptor,
      long maximumBytes) throws IOException {
    InputStream source = resources.getResourceAsStream(descriptor.resourcePath());
    if (source == null) {
      throw new AdapterLoadException("Missing embedded adapter resource: " + descriptor.resourcePath());
    }
    // For the shared bundle path the returned stream yields only the one member named by the
    // descriptor id; any other path is read as the jar itself.
    return descriptor.resourcePath().equals(AdapterBundle.RESOURCE_PATH)
        ? AdapterBundle.open(source, descriptor, maximumBytes)
        : source;
  }

  private static void verifyFile(Path target, AdapterDescriptor descriptor) throws IOException {
    if (Files.size(target) != descriptor.size()) {
      throw new AdapterLoadException("Cached adapter size mismatch: " + descriptor.id());
    }
    MessageDigest digest = sha256();
    try (InputStream input = Files.newInputStream(target)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = input.read(buffer)) != -1) digest.update(buffer, 0, read);
    }
    if (!HexFormat.of().formatHex(digest.digest()).equals(descriptor.sha256())) {
      throw new AdapterLoadException("Cached adapter checksum mismatch: " + descriptor.id());
    }
  }

  /**
   * Deletes each .jar or .tmp file in the directory except the target; files that cannot be
   * deleted are left behind, and other file types are not touched.
   */
  private static void cleanStale(Path directory, Path target) throws IOException {
    try (Stream<Path> files = Files.list(directory)) {
      files.filter(path -> !path.equals(target)
              && (path.getFileName().toString().endsWith(".jar")
              || path.getFileName().toString().endsWith(".tmp")))
           .forEach(AdapterCache::deleteIfUnlocked);
    }
  }

  private static void deleteIfUnlocked(Path path) {
    try {
      Files.deleteIfExists(path);
    } catch (IOException ignored) {
      // The file may still be in use; leave it in place.
    }
  }

  /**
   * Only an atomic rename is accepted; a file system that cannot do one makes extraction fail
   * rather than fall back to a copy.
   */
  private static void moveAtomically(Path source, Path target) throws IOException {
    try {
      Files.move(source, target, StandardCopyOption.ATOMIC_MOVE);
    } catch (FileAlreadyExistsException ignored) {
      // Another caller already placed the file; the caller verifies it afterwards.
    } catch (AtomicMoveNotSupportedException failure) {
      throw new AdapterLoadException("Adapter cache does not support atomic moves", failure);
    }
  }

  private static MessageDigest sha256() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException impossible) {
      throw new AssertionError(impossible);
    }
  }

  /**
   * Character.isLetterOrDigit also accepts uppercase and non-ASCII letters, so e.g. 1.4.0-SNAPSHOT
   * passes, while 1.4/0, a blank value or any value containing .. is rejected.
   */
  private static void requireSafeSegment(String value, String label) {
    if (value.isBlank() || value.contains("..")) {
      throw new AdapterLoadException("Unsafe " + label + ": " + value);
    }
    for (int index = 0; index < value.length(); index++) {
      char character = value.charAt(index);
      if (!Character.isLetterOrDigit(character) && character != '-'
          && character != '_' && character != '.') {
        throw new AdapterLoadException("Unsafe " + label + ": " + value);
      }
    }
  }
}
