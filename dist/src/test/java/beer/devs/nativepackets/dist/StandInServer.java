package beer.devs.nativepackets.dist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The stand-in server as a separate process, the way the README starts it: dist's NativePackets.jar
 * and the probe plug-in in its plugins folder, console lines in, log lines out.
 */
final class StandInServer implements AutoCloseable {
    private static final Path MODULE = Path.of(System.getProperty("user.dir"));
    private static final Duration WAIT = Duration.ofSeconds(20);

    private final Process process;
    private final PrintWriter console;
    private final List<String> lines = new ArrayList<>();
    /** Lines before this index have been matched already; await only looks past it. */
    private int consumed;

    private StandInServer(final Process process) {
        this.process = process;
        this.console = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        final var reader = new Thread(() -> {
            try (var output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException ended) {
                // The process is gone; await reports what was read.
            }
        }, "stand-in server output");
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts in a fresh folder; options are the server's, for example "--platform", "folia". */
    static StandInServer start(final Path folder, final String... options) throws IOException {
        final Path plugins = Files.createDirectories(folder.resolve("plugins"));
        Files.copy(MODULE.resolve("target/NativePackets.jar"), plugins.resolve("NativePackets.jar"));
        probeJar(plugins.resolve("0-probe.jar"));
        final var command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", MODULE.resolve("../stubs/target/classes") + java.io.File.pathSeparator
                        + MODULE.resolve("../stubs/target/lib/*"),
                "org.bukkit.craftbukkit.Main", "--port", String.valueOf(freePort())));
        command.addAll(List.of(options));
        return new StandInServer(new ProcessBuilder(command).directory(folder.toFile())
                .redirectErrorStream(true).start());
    }

    void command(final String line) {
        console.println(line);
    }

    /** Waits for the next log line matching the pattern (found anywhere in the line) and returns it. */
    String await(final String regex) {
        return awaitAll(regex);
    }

    /**
     * Waits until each pattern matches a line after the ones matched before, in any order, and
     * returns the last of those lines.
     */
    String awaitAll(final String... regexes) {
        final long deadline = System.nanoTime() + WAIT.toNanos();
        synchronized (lines) {
            while (true) {
                int last = -1;
                boolean all = true;
                for (final String regex : regexes) {
                    final var pattern = Pattern.compile(regex);
                    int found = -1;
                    for (int index = consumed; index < lines.size() && found < 0; index++) {
                        if (pattern.matcher(lines.get(index)).find()) found = index;
                    }
                    all &= found >= 0;
                    last = Math.max(last, found);
                }
                if (all) {
                    consumed = last + 1;
                    return lines.get(last);
                }
                final long left = deadline - System.nanoTime();
                if (left <= 0) return fail("No lines matching " + List.of(regexes) + " in:\n" + String.join("\n", lines));
                try {
                    lines.wait(Math.max(1, TimeUnit.NANOSECONDS.toMillis(left)));
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    return fail(interrupted);
                }
            }
        }
    }

    /** Whether any line so far matches, consumed or not. */
    boolean seen(final String regex) {
        final var pattern = Pattern.compile(regex);
        synchronized (lines) {
            return lines.stream().anyMatch(line -> pattern.matcher(line).find());
        }
    }

    /** Joins a stand-in client and waits until it is in play. */
    void join(final String name, final String... protocol) {
        command("join " + name + (protocol.length == 0 ? "" : " " + protocol[0]));
        await(name + "\\[.*logged in");
    }

    boolean exited() throws InterruptedException {
        return process.waitFor(WAIT.toSeconds(), TimeUnit.SECONDS);
    }

    @Override
    public void close() throws InterruptedException {
        if (process.isAlive()) command("stop");
        if (!exited()) process.destroyForcibly();
    }

    private static int freePort() throws IOException {
        try (var socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** A plug-in jar of the probe's compiled test classes and a plugin.yml naming its command. */
    private static void probeJar(final Path jar) throws IOException {
        final Path classes = MODULE.resolve("target/test-classes");
        try (var out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes.resolve("beer/devs/nativepackets/probe"))) {
            entry(out, "plugin.yml", """
                    name: Probe
                    main: beer.devs.nativepackets.probe.ProbePlugin
                    version: '1'
                    commands:
                      probe:
                        usage: /probe <what> [player] [text]
                    """.getBytes(StandardCharsets.UTF_8));
            for (final Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                entry(out, classes.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
            }
        }
    }

    private static void entry(final JarOutputStream out, final String name, final byte[] bytes) throws IOException {
        out.putNextEntry(new JarEntry(name));
        out.write(bytes);
        out.closeEntry();
    }
}
