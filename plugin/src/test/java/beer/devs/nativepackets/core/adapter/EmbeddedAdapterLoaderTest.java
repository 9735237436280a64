/*
 * Runs EmbeddedAdapterLoader end to end on real resources. A TestAdapter is compiled with the
 * system Java compiler and packed into jars, which go into an xz-compressed zip. Descriptor
 * property files and an index listing them are written beside it, and the folder is served through
 * a parentless URLClassLoader. load() detects a PlatformDescriptor from a brand and release and
 * asks the loader for an adapter under core version "1.0.0" and a given cache folder. The tests
 * cover exact selection and the cache layout, four loads racing on an empty cache, and refusals
 * identified by their message prefix.
 */
package beer.devs.nativepackets.core.adapter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beer.devs.nativepackets.adapterapi.NativeVersionAdapter;
import beer.devs.nativepackets.api.PlatformDescriptor;
import beer.devs.nativepackets.api.UnsupportedRuntimeException;
import beer.devs.nativepackets.core.platform.PlatformDetector;
import beer.devs.nativepackets.internal.xz.LZMA2Options;
import beer.devs.nativepackets.internal.xz.XZOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the loader over real resources: an index, descriptors, an adapters.zip.xz bundle and adapter
 * jars compiled here, so the adapter class exists only inside the jar.
 */
class EmbeddedAdapterLoaderTest {
    private static final String PREFIX = "META-INF/nativepackets/adapters/";
    /**
     * Binary name of the compiled adapter; replacing dots with slashes gives its entry path inside
     * the jar.
     */
    private static final String ENTRYPOINT = "beer.devs.nativepackets.adapter.test.TestAdapter";

    @TempDir
    Path temp;

    @Test
    void loadsTheExactAdapterThroughBundleAndCache() throws Exception {
        byte[] paper = adapterJar("paper-1.21.8");
        byte[] spigot = adapterJar("spigot-1.20.4");
        ClassLoader resources = resources(Map.of("paper-1.21.8.jar", paper, "spigot-1.20.4.jar", spigot),
                descriptor("spigot-1.20.4", "spigot", "1.20.4", "spigot", spigot),
                descriptor("paper-1.21.8", "paper", "1.21.8", "mojang", paper));
        Path cache = temp.resolve("cache");
        Files.createDirectories(cache.resolve("1.0.0/paper-1.21.8"));
        // A leftover jar in the same version and id folder; the listing below expects it gone
        // after loading.
        Files.write(cache.resolve("1.0.0/paper-1.21.8/stale.jar"), new byte[1]);
        try (LoadedAdapter loaded = load(resources, cache, "Paper", "1.21.8")) {
            assertEquals("paper-1.21.8", loaded.adapter().id());
            // The resources loader has no parent and the test class path has no TestAdapter, so
            // the class can only come from the loader's own AdapterClassLoader.
            assertInstanceOf(AdapterClassLoader.class, loaded.adapter().getClass().getClassLoader());
            // Cache layout: cache / core version / adapter id / the jar's SHA-256 hex + ".jar".
            assertEquals(cache.resolve("1.0.0/paper-1.21.8/" + sha256(paper) + ".jar"), loaded.cachePath());
            assertArrayEquals(paper, Files.readAllBytes(loaded.cachePath()));
            // The folder must hold only the verified jar, with the stale file removed.
            assertEquals(List.of(loaded.cachePath()), Files.list(loaded.cachePath().getParent()).toList());
        }
        // Paper 1.20.4 still runs Spigot's mappings, so it shares the Spigot adapter.
        try (LoadedAdapter loaded = load(resources, cache, "Paper", "1.20.4")) {
            assertEquals("spigot-1.20.4", loaded.descriptor().id());
        }
        AdapterLoadException missing = assertThrows(AdapterLoadException.class,
                () -> load(resources, cache, "Folia", "1.21.8"));
        // Folia 1.21.8 has no descriptor. The message lists every adapter in the index's order,
        // which follows the descriptor arguments: spigot first, then paper.
        assertEquals("No exact adapter for FOLIA 1.21.8 MOJANG ABI 7; available adapters: "
                + "spigot-1.20.4, paper-1.21.8", missing.getMessage());
    }

    @Test
    void concurrentLoadsShareOneExtraction() throws Exception {
        byte[] paper = adapterJar("paper-1.21.8");
        ClassLoader resources = resources(Map.of("paper-1.21.8.jar", paper),
                descriptor("paper-1.21.8", "paper", "1.21.8", "mojang", paper));
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            // Each round starts on an empty cache, so all four loads extract the adapter at once.
            for (int round = 0; round < 20; round++) {
                Path cache = temp.resolve("race-" + round);
                // Holds all four tasks until each has arrived, so their loads start together on
                // the same empty cache folder.
                CyclicBarrier start = new CyclicBarrier(4);
                List<Future<LoadedAdapter>> loads = new ArrayList<>();
                for (int caller = 0; caller < 4; caller++) {
                    loads.add(pool.submit(() -> {
                        start.await();
                        return load(resources, cache, "Paper", "1.21.8");
                    }));
                }
                for (Future<LoadedAdapter> loaded : loads) {
                    // get() rethrows any load's failure, failing the round. Closing releases each
                    // adapter before the next round.
                    loaded.get().close();
                }
            }
        } finally {
            pool.shutdownNow();
        }
    }

    @Test
    void refusesBadDescriptorsHashesAndArchives() throws Exception {
        byte[] good = adapterJar("paper-1.21.8");
        // "forge" is not an accepted platform, and the message shows the value upper-cased.
        assertRefused("Invalid adapter property platform: FORGE", good, Map.of("platform", "forge"));
        // The digest matches the jar but is written in uppercase, which is refused as a malformed
        // SHA-256 instead of being compared.
        assertRefused("Invalid SHA-256 for adapter", good, Map.of("sha256", sha256(good).toUpperCase()));
        // A well-formed digest that differs from the jar's gives the mismatch error, not the
        // format error.
        assertRefused("Embedded adapter checksum or size mismatch", good, Map.of("sha256", "0".repeat(64)));
        // A class outside the adapter's package in the jar is refused, and the message names that
        // entry.
        assertRefused("Adapter bundles forbidden class: org/example/Escape.class",
                jar(Map.of(ENTRYPOINT.replace('.', '/') + ".class", adapterClass("paper-1.21.8"),
                        "org/example/Escape.class", new byte[1])), Map.of());
        assertRefused("Adapter entrypoint class is missing", good,
                Map.of("entrypoint", "beer.devs.nativepackets.adapter.test.Missing"));
        // The jar's adapter returns "other" from id(), which disagrees with the descriptor id
        // "paper-1.21.8".
        assertRefused("Loaded adapter identity or ABI mismatch: paper-1.21.8", adapterJar("other"), Map.of());
        // A release the core does not know is an unsupported runtime, wherever it is named.
        Properties unknown = descriptor("paper-1.21.8", "paper", "1.20.1", "mojang", good);
        assertThrows(UnsupportedRuntimeException.class,
                () -> load(resources(Map.of("paper-1.21.8.jar", good), unknown), temp, "Paper", "1.21.8"));
    }

    private void assertRefused(String message, byte[] jar, Map<String, String> overrides) throws Exception {
        Properties descriptor = descriptor("paper-1.21.8", "paper", "1.21.8", "mojang", jar);
        // Overrides replace single keys of an otherwise valid paper descriptor, so each case
        // isolates one fault.
        descriptor.putAll(overrides);
        ClassLoader resources = resources(Map.of("paper-1.21.8.jar", jar), descriptor);
        AdapterLoadException failure = assertThrows(AdapterLoadException.class,
                () -> load(resources, temp.resolve("cache"), "Paper", "1.21.8"));
        // Only the prefix is fixed, so the loader may append details after it.
        assertTrue(failure.getMessage().startsWith(message), failure.getMessage());
    }

    private static LoadedAdapter load(ClassLoader resources, Path cache, String brand, String release) {
        PlatformDescriptor runtime = PlatformDetector.detect(release, brand, "test", 25,
                EmbeddedAdapterLoaderTest.class.getClassLoader());
        return new EmbeddedAdapterLoader().load(resources, cache, "1.0.0", runtime);
    }

    private static Properties descriptor(String id, String platform, String release, String mappings, byte[] jar)
            throws Exception {
        Properties descriptor = new Properties();
        // Every descriptor points at the same bundle, and at the size and hash of its own jar, so
        // the loader must find its jar inside the shared archive.
        descriptor.putAll(Map.of("id", id, "platform", platform, "minecraftVersion", release,
                "runtimeMappings", mappings, "adapterAbi", "7", "entrypoint", ENTRYPOINT, "javaVersion", "21",
                "resource", PREFIX + "adapters.zip.xz", "sha256", sha256(jar), "size", String.valueOf(jar.length)));
        return descriptor;
    }

    /**
     * Writes the index, the descriptors and the bundle (a STORED zip in one xz stream) into a fresh
     * folder and serves it as the plug-in's resources.
     */
    private ClassLoader resources(Map<String, byte[]> jars, Properties... descriptors) throws Exception {
        Path root = Files.createTempDirectory(temp, "resources");
        // PREFIX is a relative resource path, so resolving it under root makes the nested META-INF
        // folders that resource lookups expect.
        Path adapters = Files.createDirectories(root.resolve(PREFIX));
        List<String> paths = new ArrayList<>();
        for (int index = 0; index < descriptors.length; index++) {
            // Descriptor names are resource paths relative to root, the form the index lists
            // comma-separated.
            paths.add(PREFIX + "descriptor-" + index + ".properties");
            try (OutputStream output = Files.newOutputStream(root.resolve(paths.get(index)))) {
                descriptors[index].store(output, null);
            }
        }
        Files.writeString(adapters.resolve("index.properties"), "descriptors=" + String.join(",", paths));
        try (ZipOutputStream zip = new ZipOutputStream(new XZOutputStream(
                Files.newOutputStream(adapters.resolve("adapters.zip.xz")), new LZMA2Options(6)))) {
            for (Map.Entry<String, byte[]> member : jars.entrySet()) {
                ZipEntry entry = new ZipEntry(member.getKey());
                CRC32 crc = new CRC32();
                crc.update(member.getValue());
                // A STORED entry must have its size and CRC set before putNextEntry, or
                // ZipOutputStream throws a ZipException.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(member.getValue().length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(member.getValue());
            }
        }
        // The null parent limits resource lookup to this folder plus the bootstrap loader, so
        // nothing comes from the test class path.
        return new URLClassLoader(new java.net.URL[] {root.toUri().toURL()}, null);
    }

    private byte[] adapterJar(String id) throws Exception {
        return jar(Map.of(ENTRYPOINT.replace('.', '/') + ".class", adapterClass(id)));
    }

    /**
     * Entries keep ZipOutputStream's default DEFLATED method, unlike the STORED members of the
     * bundle.
     */
    private static byte[] jar(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream jar = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                jar.putNextEntry(new ZipEntry(entry.getKey()));
                jar.write(entry.getValue());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Compiles a minimal adapter reporting the given id, outside the test class path.
     */
    private byte[] adapterClass(String id) throws Exception {
        // Each call gets a fresh folder, so compiling several ids never overwrites an earlier
        // class file.
        Path sources = Files.createTempDirectory(temp, "adapter");
        Path source = sources.resolve("TestAdapter.java");
        Files.writeString(source, """
                package beer.devs.nativepackets.adapter.test;
                import beer.devs.nativepackets.adapterapi.*;
                public final class TestAdapter implements NativeVersionAdapter {
                    public String id() { return "%s"; }
                    public int abiVersion() { return 7; }
                    public void configure(NativePacketDispatcher d, NativePacketResourceLifecycle r) { }
                    public NativePacketClassifier packetClassifier() { return null; }
                    public NativePacketViewFactory<?>[] packetViewFactories() { return null; }
                    public beer.devs.nativepackets.api.NativeTextFactory nativeTextFactory() { return null; }
                    public NativeChannelInjection channelInjection() { return null; }
                    public void verify() { }
                    public void close() { }
                }
                """.formatted(id));
        // Compiles against the location that holds NativeVersionAdapter, so the adapter API
        // resolves while TestAdapter itself stays off the test class path.
        String classes = Path.of(NativeVersionAdapter.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .toString();
        // Null streams mean standard input, output and error are used; 0 means the compile
        // succeeded.
        int result = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", classes, "-d", sources.toString(), source.toString());
        assertEquals(0, result);
        return Files.readAllBytes(sources.resolve("beer/devs/nativepackets/adapter/test/TestAdapter.class"));
    }

    private static String sha256(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }
}
