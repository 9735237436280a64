package beer.devs.nativepackets.bootstrap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.HexFormat;
import java.util.Properties;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

/**
 * The update check. It reads a manifest in Java properties form:
 * <pre>
 * format=2
 * version=1.0.1
 * url=NativePackets.jar
 * sha256=&lt;64 hex characters of the jar&gt;
 * size=&lt;exact byte count of the jar&gt;
 * </pre>
 * A relative url is resolved against the manifest's address. No update host is built in: the
 * manifest address comes from a setting, and without one nothing is contacted.
 */
public final class NativePacketsBootstrap {
    private static final String MANIFEST_PROPERTY = "nativepackets.updateManifest";
    private static final String MANIFEST_ENVIRONMENT = "NATIVEPACKETS_UPDATE_MANIFEST";
    private static final Duration TIMEOUT = Duration.ofSeconds(30);

    private NativePacketsBootstrap() { }

    public enum Mode { DOWNLOAD, NOTIFY }

    public enum Status { UP_TO_DATE, UPDATE_AVAILABLE, DOWNLOADED, NOT_CONFIGURED, FAILED }

    public record Result(Status status, String message) { }

    /**
     * manifestFormat must equal the manifest's "format": a manifest written for another format is
     * refused rather than guessed at. runningVersion is the installed plug-in version.
     */
    public record Requirement(int manifestFormat, String runningVersion) { }

    /**
     * What the check needs from the server, read on the main thread because run is called off it.
     */
    public record Environment(Path pluginJar, Path updateFolder) { }

    private record Release(String version, URI download, String sha256, long size) { }

    public static Environment capture(final Plugin plugin) {
        // The plug-in's own jar is where its classes came from; its file name is what the server
        // looks for in the update folder.
        final var source = plugin.getClass().getProtectionDomain().getCodeSource();
        if (source == null) throw new IllegalStateException("Cannot locate the NativePackets jar");
        try {
            return new Environment(
                    Path.of(source.getLocation().toURI()),
                    plugin.getServer().getUpdateFolderFile().toPath().toAbsolutePath());
        } catch (final URISyntaxException failure) {
            throw new IllegalStateException("Cannot locate the NativePackets jar", failure);
        }
    }

    /**
     * The system property wins over the environment variable. Null means not configured. A value
     * that is not an http(s) URL throws, so the mistake shows at startup and not once a day.
     */
    public static @Nullable URI manifestEndpoint() {
        var value = System.getProperty(MANIFEST_PROPERTY);
        if (value == null || value.isBlank()) value = System.getenv(MANIFEST_ENVIRONMENT);
        if (value == null || value.isBlank()) return null;
        final var address = URI.create(value.trim());
        if (!"http".equalsIgnoreCase(address.getScheme()) && !"https".equalsIgnoreCase(address.getScheme())) {
            throw new IllegalArgumentException("Update manifest must be an http or https URL: " + value);
        }
        return address;
    }

    /**
     * Blocks until the check is done. Every failure becomes a FAILED result, because an exception
     * here would escape into the server's scheduler. An interrupt stops the check and stays set.
     */
    public static Result run(
            final Environment environment,
            final Requirement requirement,
            final @Nullable URI manifest,
            final Mode mode) {
        if (manifest == null) {
            return new Result(Status.NOT_CONFIGURED, "NativePackets update check is not configured; set -D"
                    + MANIFEST_PROPERTY + " or " + MANIFEST_ENVIRONMENT + " to the update manifest URL");
        }
        try {
            final var client = HttpClient.newBuilder()
                    .connectTimeout(TIMEOUT)
                    .followRedirects(HttpClient.Redirect.NORMAL)
                    .build();
            final var release = fetchManifest(client, manifest, requirement.manifestFormat());
            final var running = requirement.runningVersion();
            if (compareVersions(release.version(), running) <= 0) {
                return new Result(Status.UP_TO_DATE, "NativePackets is up to date (" + running + ")");
            }
            if (mode == Mode.NOTIFY) {
                return new Result(Status.UPDATE_AVAILABLE, "NativePackets update available: "
                        + release.version() + " (running " + running + ") at " + release.download());
            }
            final var target = download(client, release, environment);
            return new Result(Status.DOWNLOADED, "NativePackets " + release.version() + " downloaded to "
                    + target + "; it is installed on the next server start");
        } catch (final InterruptedException failure) {
            // Catching the exception cleared the flag. It is set again so the caller sees it.
            Thread.currentThread().interrupt();
            return failed("interrupted");
        } catch (final UpdateFailure failure) {
            return failed(failure.getMessage());
        } catch (final IOException | RuntimeException failure) {
            // An interrupted download read ends here as an IOException, with the flag already set.
            return failed(Thread.currentThread().isInterrupted() ? "interrupted" : describe(failure));
        }
    }

    private static Release fetchManifest(final HttpClient client, final URI manifest, final int format)
            throws IOException, InterruptedException, UpdateFailure {
        final HttpResponse<byte[]> response;
        try {
            response = client.send(request(manifest), HttpResponse.BodyHandlers.ofByteArray());
        } catch (final IOException failure) {
            throw new UpdateFailure("cannot reach " + manifest + ": " + describe(failure));
        }
        if (response.statusCode() != 200) {
            throw new UpdateFailure(manifest + " answered HTTP " + response.statusCode());
        }
        final var properties = new Properties();
        properties.load(new ByteArrayInputStream(response.body()));
        final var actualFormat = required(properties, "format");
        if (!actualFormat.equals(Integer.toString(format))) {
            throw new UpdateFailure("manifest format " + actualFormat + " is not supported; expected " + format);
        }
        final var sha256 = required(properties, "sha256");
        if (sha256.length() != 64 || !sha256.chars().allMatch(HexFormat::isHexDigit)) {
            throw new UpdateFailure("manifest sha256 is not 64 hex characters");
        }
        final long size;
        try {
            size = Long.parseLong(required(properties, "size"));
        } catch (final NumberFormatException failure) {
            throw new UpdateFailure("manifest size is not a number");
        }
        if (size <= 0L) throw new UpdateFailure("manifest size is not positive");
        final URI download;
        try {
            download = manifest.resolve(new URI(required(properties, "url")));
        } catch (final URISyntaxException failure) {
            throw new UpdateFailure("manifest url is invalid: " + failure.getMessage());
        }
        return new Release(required(properties, "version"), download, sha256, size);
    }

    private static Path download(final HttpClient client, final Release release, final Environment environment)
            throws IOException, InterruptedException, UpdateFailure {
        final var folder = environment.updateFolder();
        // The server replaces a plug-in on start only with an update-folder file of the same name.
        final var target = folder.resolve(environment.pluginJar().getFileName().toString());
        final var response = client.send(request(release.download()), HttpResponse.BodyHandlers.ofInputStream());
        try (var input = response.body()) {
            if (response.statusCode() != 200) {
                throw new UpdateFailure(release.download() + " answered HTTP " + response.statusCode());
            }
            Files.createDirectories(folder);
            // Created beside the target so the move is a rename within one file system, and the
            // server never sees a half-written jar under the plug-in's name.
            final var temporary = Files.createTempFile(folder, "nativepackets-", ".tmp");
            try {
                copyAndVerify(input, temporary, release);
                Files.move(temporary, target, StandardCopyOption.ATOMIC_MOVE);
            } catch (final AtomicMoveNotSupportedException failure) {
                throw new UpdateFailure("the update folder does not support atomic moves: " + folder);
            } finally {
                // After the move this does nothing; after a failure it removes the partial copy.
                Files.deleteIfExists(temporary);
            }
        }
        return target;
    }

    private static void copyAndVerify(final InputStream input, final Path temporary, final Release release)
            throws IOException, UpdateFailure {
        final var digest = sha256();
        long size = 0L;
        try (OutputStream output = Files.newOutputStream(temporary)) {
            final var buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                size += read;
                // Stops at the first byte past the promised size instead of filling the disk.
                if (size > release.size()) {
                    throw new UpdateFailure("download is larger than the manifest's " + release.size() + " bytes");
                }
                digest.update(buffer, 0, read);
                output.write(buffer, 0, read);
            }
        }
        final var actualHash = HexFormat.of().formatHex(digest.digest());
        if (size != release.size() || !actualHash.equalsIgnoreCase(release.sha256())) {
            throw new UpdateFailure("download does not match the manifest; expected " + release.sha256()
                    + "/" + release.size() + ", got " + actualHash + "/" + size);
        }
    }

    /**
     * Compares dot-separated numbers, so 1.10 is newer than 1.9; missing parts count as 0.
     */
    private static int compareVersions(final String left, final String right) throws UpdateFailure {
        final var leftParts = versionParts(left);
        final var rightParts = versionParts(right);
        for (int index = 0; index < Math.max(leftParts.length, rightParts.length); index++) {
            final long leftPart = index < leftParts.length ? leftParts[index] : 0L;
            final long rightPart = index < rightParts.length ? rightParts[index] : 0L;
            if (leftPart != rightPart) return Long.compare(leftPart, rightPart);
        }
        return 0;
    }

    private static long[] versionParts(final String version) throws UpdateFailure {
        // Digits and single dots only, so "1.", "+1" and "1.0-SNAPSHOT" are refused, not misread.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new UpdateFailure("version is not dot-separated numbers: " + version);
        }
        final var parts = version.split("\\.");
        final var numbers = new long[parts.length];
        try {
            for (int index = 0; index < parts.length; index++) numbers[index] = Long.parseLong(parts[index]);
        } catch (final NumberFormatException failure) {
            throw new UpdateFailure("version part out of range: " + version);
        }
        return numbers;
    }

    private static HttpRequest request(final URI address) {
        return HttpRequest.newBuilder(address).timeout(TIMEOUT).GET().build();
    }

    private static String required(final Properties properties, final String key) throws UpdateFailure {
        final var value = properties.getProperty(key);
        if (value == null || value.isBlank()) throw new UpdateFailure("manifest has no " + key);
        return value.trim();
    }

    private static Result failed(final String reason) {
        return new Result(Status.FAILED, "NativePackets update check failed: " + reason);
    }

    private static String describe(final Exception failure) {
        // The type is kept because HttpClient's connect failures often carry no message and file
        // errors carry only the path.
        final var name = failure.getClass().getSimpleName();
        return failure.getMessage() == null ? name : name + ": " + failure.getMessage();
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256.
            throw new AssertionError(impossible);
        }
    }

    /**
     * A failure with a message meant for the log; run turns it into a FAILED result.
     */
    private static final class UpdateFailure extends Exception {
        private static final long serialVersionUID = 1L;

        UpdateFailure(final String message) {
            super(message);
        }
    }
}
