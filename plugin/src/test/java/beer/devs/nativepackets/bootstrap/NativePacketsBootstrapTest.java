/*
 * Tests the bootstrap's update check against an HTTP server on the loopback address that serves
 * whatever the shared files map holds. Each test calls manifest() first, which stores a manifest
 * and a jar in the map and returns the manifest's URI. It then calls run(), which points an
 * Environment at a running jar and an update folder inside the temp folder. The test checks the
 * returned Result's status and message, and the files left in the update folder. The server is
 * started before each test and stopped after it.
 */
package beer.devs.nativepackets.bootstrap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Environment;
import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Mode;
import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Requirement;
import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Result;
import beer.devs.nativepackets.bootstrap.NativePacketsBootstrap.Status;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NativePacketsBootstrapTest {
    private static final byte[] JAR = "the newer plug-in jar".getBytes(StandardCharsets.UTF_8);
    /**
     * Keyed by request path. The test thread writes it and the server's handler thread reads it,
     * hence the concurrent map.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;
    @TempDir Path folder;

    @BeforeEach
    void start() throws IOException {
        // Port 0 lets the system pick a free port; manifest() reads the chosen port back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            final var body = files.get(exchange.getRequestURI().getPath());
            // A path with no entry gets 404 with length -1, which sends no body; a known path gets
            // 200 and its exact byte length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void upToDateComparesNumbersNotStrings() throws Exception {
        // As strings "1.9.0" sorts after "1.10.0".
        assertEquals(Status.UP_TO_DATE, run("1.10.0", manifest("1.9.0", sha256(JAR)), Mode.DOWNLOAD).status());
        // "1.10" against "1.10.0" must also count as up to date, so a missing trailing component
        // compares equal to zero here.
        assertEquals(Status.UP_TO_DATE, run("1.10", manifest("1.10.0", sha256(JAR)), Mode.DOWNLOAD).status());
    }

    @Test
    void notifyReportsAnUpdateWithoutDownloading() throws Exception {
        final var result = run("1.9.0", manifest("1.10.0", sha256(JAR)), Mode.NOTIFY);
        assertEquals(Status.UPDATE_AVAILABLE, result.status());
        assertTrue(result.message().contains("update available: 1.10.0"), result.message());
        // NOTIFY must not even create the update folder.
        assertFalse(Files.exists(folder.resolve("update")));
    }

    @Test
    void downloadPlacesTheJarInTheUpdateFolder() throws Exception {
        final var result = run("1.9.0", manifest("1.10.0", sha256(JAR)), Mode.DOWNLOAD);
        assertEquals(Status.DOWNLOADED, result.status(), result.message());
        // Named like the running jar, with no temporary file left beside it.
        assertArrayEquals(JAR, Files.readAllBytes(folder.resolve("update/NativePackets.jar")));
        try (var listing = Files.list(folder.resolve("update"))) {
            // A count of 1 proves the download left no partly written file beside the final jar.
            assertEquals(1, listing.count());
        }
    }

    @Test
    void failuresBecomeResults() throws Exception {
        // The manifest's hash is that of a single byte, so the downloaded jar cannot match it. The
        // folder must exist afterwards but be empty.
        final var mismatch = run("1.9.0", manifest("1.10.0", sha256(new byte[] {1})), Mode.DOWNLOAD);
        assertEquals(Status.FAILED, mismatch.status());
        assertTrue(mismatch.message().contains("does not match"), mismatch.message());
        try (var listing = Files.list(folder.resolve("update"))) {
            assertEquals(List.of(), listing.toList());
        }
        final var manifest = manifest("1.10.0", sha256(JAR));
        // The manifest URI is kept, but with the server stopped its port no longer answers, so the
        // fetch itself fails.
        server.stop(0);
        assertEquals(Status.FAILED, run("1.9.0", manifest, Mode.NOTIFY).status());
        // A null manifest URI means nothing to check, reported as NOT_CONFIGURED rather than
        // FAILED.
        assertEquals(Status.NOT_CONFIGURED, run("1.9.0", null, Mode.NOTIFY).status());
        // An interrupted check stops and leaves the flag set for the caller.
        Thread.currentThread().interrupt();
        assertEquals(Status.FAILED, run("1.9.0", manifest, Mode.NOTIFY).status());
        // interrupted() both checks and clears the flag, so later tests on this thread start
        // uninterrupted.
        assertTrue(Thread.interrupted());
    }

    private Result run(final String running, final URI manifest, final Mode mode) {
        final var environment = new Environment(folder.resolve("NativePackets.jar"), folder.resolve("update"));
        return NativePacketsBootstrap.run(environment, new Requirement(2, running), manifest, mode);
    }

    private URI manifest(final String version, final String sha256) {
        // The manifest's url is relative; resolved against the manifest URI it becomes this path,
        // which is why the jar is stored under it.
        files.put("/NativePackets-new.jar", JAR);
        // Encoded as ISO-8859-1, the charset that Properties.load(InputStream) reads. The size
        // written is JAR's real length, so only the hash differs in the mismatch case.
        files.put("/manifest.properties", ("format=2\nversion=" + version + "\nurl=NativePackets-new.jar\nsha256="
                + sha256 + "\nsize=" + JAR.length + "\n").getBytes(StandardCharsets.ISO_8859_1));
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/manifest.properties");
    }

    private static String sha256(final byte[] bytes) throws Exception {
        // HexFormat.of() writes lowercase hex, the same form the manifest carries.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }
}
