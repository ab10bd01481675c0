import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's ad server, which is not available: POST display_ads answers with the
 * places JSON file it is given (read at each request), POST download_app acknowledges, GET serves icon files.
 * Run: java AdServer.java PORT PLACES_JSON ICON_DIR
 */
public class AdServer {
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java AdServer.java PORT PLACES_JSON ICON_DIR");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path places = Path.of(args[1]);
        Path icons = Path.of(args[2]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                try (InputStream in = ex.getRequestBody()) {
                    in.readAllBytes();
                }
                String method = ex.getRequestMethod();
                String name = ex.getRequestURI().getPath().substring(1);
                if (method.equals("POST") && name.equals("display_ads")) {
                    send(ex, 200, "application/json", Files.readAllBytes(places));
                } else if (method.equals("POST") && name.equals("download_app")) {
                    send(ex, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
                } else if (method.equals("GET") || method.equals("HEAD")) {
                    Path file = icons.resolve(name).normalize();
                    if (!name.isEmpty() && file.startsWith(icons) && Files.isRegularFile(file)) {
                        send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                                Files.readAllBytes(file));
                    } else {
                        send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    send(ex, 405, "text/plain", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException | RuntimeException e) {
                System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            }
        });
        server.start();
        System.out.println("AdServer listening on http://127.0.0.1:" + port + "/");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
