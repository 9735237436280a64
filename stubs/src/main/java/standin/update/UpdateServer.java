// Stand-in for the remote update host the plug-in's update check reads: serves the files of one
// folder (manifest.properties and the jar it names) over HTTP on loopback, for manual runs.
package standin.update;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class UpdateServer {
    private UpdateServer() { }

    /**
     * Arguments: the folder to serve and the port (0 picks a free one).
     */
    public static void main(final String[] arguments) throws IOException {
        if (arguments.length != 2) {
            System.err.println("usage: UpdateServer <folder> <port>");
            System.exit(2);
        }
        final var folder = Path.of(arguments[0]).toAbsolutePath().normalize();
        final var server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(arguments[1])), 0);
        server.createContext("/", exchange -> {
            final var name = exchange.getRequestURI().getPath().substring(1);
            final var file = folder.resolve(name).normalize();
            // Only plain files directly in the folder are served, so a path cannot climb out of it.
            final var found = !name.isEmpty() && folder.equals(file.getParent()) && Files.isRegularFile(file);
            final var body = found ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) exchange.getResponseBody().write(body);
            exchange.close();
            System.out.println("GET /" + name + " -> " + (found ? 200 : 404));
        });
        server.start();
        System.out.println("Update server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/manifest.properties serving " + folder);
    }
}
