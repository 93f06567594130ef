/*
 * Stand-in for the servers the app calls (video API, sticker API, GIF search, promotion config), which
 * can't be had here: one small HTTP server on 127.0.0.1 that computes each reply from the catalogue of
 * data files in stubs/catalogue (filter, page, search) and serves the media files that the catalogue
 * names from stubs/catalogue/files under /files/<name>. Each area's API registers its own paths.
 * Run alone: java ... standin.StandInServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {
    /** The catalogue folder; a run from the project's root finds it at stubs/catalogue. */
    public static File catalogue = new File(System.getProperty("standin.catalogue", "stubs/catalogue"));

    /** One API path: computes a JSON reply from the request's query parameters. */
    public interface Route {
        String reply(Map<String, String> query) throws IOException;
    }

    private final HttpServer server;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    /** Starts a server on the port (0: any free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** Starts a server on the port (0: any free one) with every API of the catalogue registered. */
    public static StandInServer startAll(int port) throws IOException {
        StandInServer server = start(port);
        PromoApi.register(server);
        StickerApi.register(server);
        VideoApi.register(server);
        GifApi.register(server);
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers GET and POST on the path with the route's JSON, or 404 when the route returns null. */
    public void route(String path, Route route) {
        server.createContext(path, exchange -> {
            try {
                String reply = route.reply(query(exchange));
                if (reply == null) {
                    send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Reads a catalogue data file as text. */
    public static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(catalogue, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The URL under which a media file of the catalogue is served. */
    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(new File(catalogue, "files"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = startAll(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }
}
