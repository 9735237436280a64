/*
 * Turns one adapter descriptor properties file into an AdapterDescriptor, rejecting it with
 * AdapterLoadException unless every required key is present and well formed. Ids, entrypoints and
 * resource paths are validated so they can later serve as path segments and class names, the hash
 * is held to lowercase hex, numbers to positive values and enum keys to existing constants.
 * requireDescriptorPath applies the same resource-path rule to the descriptor paths listed in the
 * index.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterDescriptor;
import beer.devs.nativepackets.api.MappingNamespace;
import beer.devs.nativepackets.api.PlatformKind;
import beer.devs.nativepackets.core.platform.MinecraftVersionDetector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

final class AdapterDescriptorParser {
  private static final String RESOURCE_PREFIX = "META-INF/nativepackets/adapters/";
  private static final String ENTRYPOINT_PREFIX = "beer.devs.nativepackets.adapter.";

  private AdapterDescriptorParser() { }

  static AdapterDescriptor parse(InputStream input) {
    Properties properties = new Properties();
    try {
      properties.load(input);
    } catch (IOException failure) {
      throw new AdapterLoadException("Cannot read adapter descriptor", failure);
    }
    String id = required(properties, "id");
    // The id is later used as a cache directory name and bundle member name, so only lowercase
    // ASCII letters, digits, dash, underscore and dot are allowed.
    requireSafeSegment(id, "adapter id");
    String minecraftVersion = required(properties, "minecraftVersion");
    // The result is not kept; the call serves only to check the version string.
    MinecraftVersionDetector.detect(minecraftVersion);
    String entrypoint = required(properties, "entrypoint");
    // Entrypoints must be in the adapter package, the only package AdapterArchiveValidator lets
    // the jar define classes in; slashes, backslashes and .. are refused because the name is
    // turned into an archive path.
    if (!entrypoint.startsWith(ENTRYPOINT_PREFIX) || entrypoint.contains("..")
        || entrypoint.indexOf('/') >= 0 || entrypoint.indexOf('\\') >= 0) {
      throw new AdapterLoadException("Invalid adapter entrypoint: " + entrypoint);
    }
    String resource = required(properties, "resource");
    // The shared bundle path is exempt from the .jar suffix rule because it ends in .zip.xz.
    if (!resource.equals(AdapterBundle.RESOURCE_PATH)) {
      requireResourcePath(resource, ".jar");
    }
    String sha256 = required(properties, "sha256");
    // Must be exactly 64 lowercase hex characters, the form HexFormat.of() produces, so the
    // cache's string comparison of digests can match; an uppercase hash would never match and is
    // rejected here instead.
    if (sha256.length() != 64 || !isLowerHex(sha256)) {
      throw new AdapterLoadException("Invalid SHA-256 for adapter " + id);
    }
    return new AdapterDescriptor(
        id,
        enumValue(PlatformKind.class, properties, "platform"),
        minecraftVersion,
        enumValue(MappingNamespace.class, properties, "runtimeMappings"),
        positiveInt(properties, "adapterAbi"),
        entrypoint,
        positiveInt(properties, "javaVersion"),
        resource,
        sha256,
        positiveLong(properties, "size"));
  }

  static void requireDescriptorPath(String path) {
    requireResourcePath(path, ".properties");
  }

  private static String required(Properties properties, String key) {
    String value = properties.getProperty(key);
    if (value == null || value.isBlank()) {
      throw new AdapterLoadException("Missing adapter descriptor property: " + key);
    }
    return value;
  }

  /**
   * Zero, negatives, non-numbers and values beyond int range such as 3000000000 all end in the
   * same error.
   */
  private static int positiveInt(Properties properties, String key) {
    try {
      int value = Integer.parseInt(required(properties, key));
      if (value > 0) return value;
    } catch (NumberFormatException ignored) {
    }
    throw new AdapterLoadException("Invalid positive integer adapter property: " + key);
  }

  private static long positiveLong(Properties properties, String key) {
    try {
      long value = Long.parseLong(required(properties, key));
      if (value > 0L) return value;
    } catch (NumberFormatException ignored) {
    }
    throw new AdapterLoadException("Invalid positive long adapter property: " + key);
  }

  /**
   * Upper-cased with Locale.ROOT so a value such as paper maps to PAPER regardless of the default
   * locale.
   */
  private static <E extends Enum<E>> E enumValue(Class<E> type, Properties properties, String key) {
    String value = required(properties, key).toUpperCase(Locale.ROOT);
    try {
      return Enum.valueOf(type, value);
    } catch (IllegalArgumentException failure) {
      throw new AdapterLoadException("Invalid adapter property " + key + ": " + value);
    }
  }

  /**
   * Requires the adapter resource prefix and the given suffix, e.g.
   * META-INF/nativepackets/adapters/paper.jar passes for .jar, while an absolute path, a backslash
   * or .. anywhere fails.
   */
  private static void requireResourcePath(String path, String suffix) {
    if (!path.startsWith(RESOURCE_PREFIX) || !path.endsWith(suffix) || path.contains("..")
        || path.indexOf('\\') >= 0 || path.startsWith("/")) {
      throw new AdapterLoadException("Unsafe adapter resource path: " + path);
    }
  }

  private static void requireSafeSegment(String value, String label) {
    for (int index = 0; index < value.length(); index++) {
      char character = value.charAt(index);
      if ((character < 'a' || character > 'z') && (character < '0' || character > '9')
          && character != '-' && character != '_' && character != '.') {
        throw new AdapterLoadException("Unsafe " + label + ": " + value);
      }
    }
  }

  private static boolean isLowerHex(String value) {
    for (int index = 0; index < value.length(); index++) {
      char character = value.charAt(index);
      if ((character < '0' || character > '9') && (character < 'a' || character > 'f')) {
        return false;
      }
    }
    return true;
  }
}
