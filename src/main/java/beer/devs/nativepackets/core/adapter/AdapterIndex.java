/*
 * Reads the list of embedded adapter descriptors from the index resource and then picks the one
 * adapter matching the running server. load parses each listed descriptor through
 * AdapterDescriptorParser and rejects duplicate selections; select walks the resulting immutable
 * list in index order. Any missing resource, bad descriptor or absent match is reported as
 * AdapterLoadException.
 */
package beer.devs.nativepackets.core.adapter;

import beer.devs.nativepackets.adapterapi.AdapterAbi;
import beer.devs.nativepackets.adapterapi.AdapterDescriptor;
import beer.devs.nativepackets.api.MappingNamespace;
import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.api.PlatformKind;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

final class AdapterIndex {
  static final String RESOURCE = "META-INF/nativepackets/adapters/index.properties";

  private final List<AdapterDescriptor> descriptors;

  private AdapterIndex(List<AdapterDescriptor> descriptors) { this.descriptors = descriptors; }

  static AdapterIndex load(ClassLoader resources) {
    Properties index = new Properties();
    try (InputStream input = resources.getResourceAsStream(RESOURCE)) {
      if (input == null) throw new AdapterLoadException("Missing embedded adapter index: " + RESOURCE);
      index.load(input);
    } catch (IOException failure) {
      throw new AdapterLoadException("Cannot read embedded adapter index", failure);
    }
    // The descriptors key holds a comma-separated list of descriptor resource paths; each is
    // trimmed and must pass the same path rule as other adapter resources, so an empty item as in
    // ", a" fails.
    String value = index.getProperty("descriptors");
    if (value == null || value.isBlank()) {
      throw new AdapterLoadException("Embedded adapter index contains no descriptors");
    }
    List<AdapterDescriptor> descriptors = new ArrayList<>();
    Set<String> selections = new HashSet<>();
    for (String path : value.split(",")) {
      path = path.trim();
      AdapterDescriptorParser.requireDescriptorPath(path);
      try (InputStream input = resources.getResourceAsStream(path)) {
        if (input == null) {
          throw new AdapterLoadException("Missing embedded adapter descriptor: " + path);
        }
        AdapterDescriptor descriptor = AdapterDescriptorParser.parse(input);
        // The selection key leaves out javaVersion, so two descriptors differing only in required
        // Java version count as duplicates; e.g. two entries for SPIGOT, 1.20.4, SPIGOT mappings
        // and the same ABI collide.
        String selection = descriptor.platform() + "|" + descriptor.minecraftVersion() + "|"
            + descriptor.runtimeMappings() + "|" + descriptor.adapterAbi();
        if (!selections.add(selection)) {
          throw new AdapterLoadException("Duplicate adapter selection: " + selection);
        }
        descriptors.add(descriptor);
      } catch (IOException failure) {
        throw new AdapterLoadException("Cannot close embedded adapter descriptor: " + path, failure);
      }
    }
    return new AdapterIndex(List.copyOf(descriptors));
  }

  AdapterDescriptor select(PlatformDescriptor runtime) {
    // Paper servers on 1.19.4 or 1.20.4 running with SPIGOT mappings reuse the Spigot adapter for
    // that version instead of needing a Paper one.
    boolean sharedLegacyPaper =
        runtime.platform().kind() == PlatformKind.PAPER
            && runtime.runtimeMappings() == MappingNamespace.SPIGOT
            && (runtime.platform().minecraftVersion().value().equals("1.19.4")
            || runtime.platform().minecraftVersion().value().equals("1.20.4"));
    PlatformKind adapterPlatform = sharedLegacyPaper
        ? PlatformKind.SPIGOT
        : runtime.platform().kind();
    // The first descriptor in index order wins; it must match the current ABI, platform, exact
    // version string and mappings, and need a Java version no higher than the runtime's, e.g. an
    // adapter requiring Java 21 is skipped on a Java 17 server.
    for (int index = 0; index < descriptors.size(); index++) {
      AdapterDescriptor descriptor = descriptors.get(index);
      if (descriptor.adapterAbi() == AdapterAbi.CURRENT
          && descriptor.platform() == adapterPlatform
          && descriptor.minecraftVersion().equals(runtime.platform().minecraftVersion().value())
          && descriptor.runtimeMappings() == runtime.runtimeMappings()
          && descriptor.javaVersion() <= runtime.javaVersion()) {
        return descriptor;
      }
    }
    // The failure message lists every loaded adapter id so the mismatch can be diagnosed.
    StringBuilder available = new StringBuilder();
    for (int index = 0; index < descriptors.size(); index++) {
      if (index != 0) available.append(", ");
      available.append(descriptors.get(index).id());
    }
    throw new AdapterLoadException("No exact adapter for " + runtime.platform().kind()
        + " " + runtime.platform().minecraftVersion().value() + " "
        + runtime.runtimeMappings() + " ABI " + AdapterAbi.CURRENT
        + "; available adapters: " + available);
  }
}
