package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the servers the app downloads from (config, app-wall list, files): serves the
 * files under a folder laid out by the start or a test, over HTTP on 127.0.0.1 at a free port.
 * A path with no file under the folder answers 404.
 */
public final class LocalFileServer {
    private final HttpServer server;

    private LocalFileServer(HttpServer server) {
        this.server = server;
    }

    public static LocalFileServer start(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            try {
                if (file.getCanonicalPath().startsWith(root.getCanonicalPath()) && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return new LocalFileServer(server);
    }

    /** "http://127.0.0.1:PORT/" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
