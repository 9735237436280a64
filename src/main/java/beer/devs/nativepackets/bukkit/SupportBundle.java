/*
 * Produces a plain-text diagnostics file of key=value lines describing the library version, server
 * platform, selected adapter, registered listeners and network pipelines. write builds the lines
 * through render and stores them under the data folder, while render can also be called alone to
 * get the same lines without touching disk. Every free-text value goes through safe so that each
 * value stays on one line and its own "=" cannot be mistaken for the key separator.
 */
package beer.devs.nativepackets.bukkit;

import beer.devs.nativepackets.adapterapi.AdapterDescriptor;
import beer.devs.nativepackets.adapterapi.PipelineSnapshot;
import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.core.listener.ListenerRegistry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class SupportBundle {
  private SupportBundle() { }

  /**
   * Creates dataFolder/support if needed and names the file by the current epoch milliseconds, so
   * bundles written in different milliseconds never overwrite each other, while a second one in
   * the same millisecond replaces the first.
   */
  static Path write(Path dataFolder, String version, PlatformDescriptor platform,
      AdapterDescriptor adapter, ListenerRegistry listeners,
      List<PipelineSnapshot> pipelines) throws IOException {
    Path directory = dataFolder.resolve("support");
    Files.createDirectories(directory);
    Path target = directory.resolve("nativepackets-support-"
        + Instant.now().toEpochMilli() + ".txt");
    Files.write(target, render(version, platform, adapter, listeners, pipelines),
        StandardCharsets.UTF_8);
    return target;
  }

  static List<String> render(String version, PlatformDescriptor platform,
      AdapterDescriptor adapter, ListenerRegistry listeners,
      List<PipelineSnapshot> pipelines) {
    List<String> lines = new ArrayList<>();
    lines.add("schema=1");
    lines.add("nativepackets.version=" + safe(version));
    lines.add("minecraft.version=" + safe(platform.platform().minecraftVersion().value()));
    lines.add("minecraft.protocol=" + platform.platform().minecraftVersion().protocolVersion());
    lines.add("platform.kind=" + platform.platform().kind());
    lines.add("platform.brand=" + safe(platform.bukkitName()));
    lines.add("runtime.mappings=" + platform.runtimeMappings());
    lines.add("runtime.java=" + platform.javaVersion());
    lines.add("adapter.id=" + safe(adapter.id()));
    lines.add("adapter.abi=" + adapter.adapterAbi());
    lines.add("adapter.sha256=" + adapter.sha256());
    lines.add("capabilities=" + safe(platform.capabilities().toString()));
    lines.add("listeners.count=" + listeners.listenerCount());
    lines.add("listeners.knownTypes=" + listeners.knownTypeCount());
    lines.add("listeners.owners=" + safe(String.join(",", listeners.listenerOwners())));
    lines.add("pipelines.count=" + pipelines.size());
    // Pipelines are keyed by list position, so pipeline.0.* describes the first snapshot; only
    // whether a problem exists is written, never the problem text itself.
    for (int index = 0; index < pipelines.size(); index++) {
      PipelineSnapshot pipeline = pipelines.get(index);
      lines.add("pipeline." + index + ".channelType=" + safe(pipeline.channelType()));
      lines.add("pipeline." + index + ".handlers=" + safe(String.join(",", pipeline.handlers())));
      lines.add("pipeline." + index + ".injected=" + pipeline.injected());
      lines.add("pipeline." + index + ".problemPresent=" + !pipeline.problem().isEmpty());
    }
    return List.copyOf(lines);
  }

  /**
   * Backslashes are doubled first so the escapes added afterwards stay distinguishable: the value
   * a=b, a newline, then c becomes a\=b\nc, while a literal backslash followed by n becomes \\n.
   */
  private static String safe(String value) {
    return value.replace("\\", "\\\\")
        .replace("\r", "\\r")
        .replace("\n", "\\n")
        .replace("=", "\\=");
  }
}
