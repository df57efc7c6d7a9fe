// Stand-in on 127.0.0.1 for the servers the app reads: banner-host.example, mock-host.example,
// the notes PDF hosts and the YouTube Data API's playlistItems. Files come from stubs/www/<host>/,
// playlists from stubs/playlists.json; a URLStreamHandlerFactory sends http(s) URLs of those
// hosts here and refuses every other host.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class StandIn {
    private static final String PORT = "standin.port"; // system property: shared by every class loader
    private static final String API = "www.googleapis.com";
    private static final Path WWW = Path.of("stubs/www");
    private static final Path PLAYLISTS = Path.of("stubs/playlists.json");
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Map<String, String> TYPES = Map.of("json", "application/json; charset=utf-8",
            "pdf", "application/pdf", "png", "image/png", "html", "text/html");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private StandIn() {
    }

    /** Starts the server and routes http(s) to it, once per JVM; returns its port. */
    public static int start() {
        synchronized (URL.class) { // one lock for every class loader (java.net is shared)
            String running = System.getProperty(PORT);
            if (running != null) return Integer.parseInt(running);
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in");
                    t.setDaemon(true);
                    return t;
                });
                server.createContext("/", StandIn::handle);
                server.setExecutor(pool);
                pool.execute(server::start); // the dispatcher inherits the daemon flag; the socket is bound already
                int port = server.getAddress().getPort();
                URL base = new URL("http://127.0.0.1:" + port + "/"); // made before the factory: keeps the JDK handler
                try {
                    URL.setURLStreamHandlerFactory(p -> p.equals("http") || p.equals("https") ? router(base, p) : null);
                } catch (Error e) { // factory already defined: keep an earlier loader's stand-in if that is it
                    server.stop(0);
                    URL probe = new URL("https://" + API + "/").openConnection().getURL();
                    if (!probe.getHost().equals("127.0.0.1")) throw new IllegalStateException("stand-in: another URLStreamHandlerFactory is installed", e);
                    port = probe.getPort();
                }
                System.setProperty(PORT, String.valueOf(port));
                return port;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    // http(s)://<host><path>?<query> -> http://127.0.0.1:<port>/<host><path>?<query>, served hosts only
    private static URLStreamHandler router(URL base, String protocol) {
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, Proxy.NO_PROXY);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                String host = u.getHost().toLowerCase(Locale.ROOT);
                if (!served(host)) throw new IOException("stand-in: no route to " + host);
                String query = u.getQuery() == null ? "" : "?" + u.getQuery();
                // The Proxy argument is ignored and the connection always goes direct, unlike the
                // JDK's own http(s) handlers, which open it through the given proxy.
                return new URL(base, "/" + host + u.getPath() + query).openConnection(Proxy.NO_PROXY);
            }

            @Override
            protected int getDefaultPort() {
                return protocol.equals("https") ? 443 : 80;
            }
        };
    }

    // www.googleapis.com plus each folder under stubs/www
    private static boolean served(String host) {
        if (host.equals(API)) return true;
        try (Stream<Path> dirs = Files.list(WWW)) {
            return dirs.anyMatch(d -> Files.isDirectory(d) && d.getFileName().toString().equals(host));
        } catch (IOException e) {
            return false;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String[] hostPath = ex.getRequestURI().getPath().substring(1).split("/", 2);
            String host = hostPath[0], path = hostPath.length > 1 ? hostPath[1] : "";
            if (!ex.getRequestMethod().equals("GET")) send(ex, 405, TEXT, "GET only".getBytes(StandardCharsets.UTF_8));
            else if (!host.equals(API)) file(ex, host, path);
            else if (path.equals("youtube/v3/playlistItems")) playlistItems(ex);
            else notFound(ex);
        } catch (Exception e) {
            send(ex, 500, TEXT, e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // GET /<host>/<path> -> stubs/www/<host>/<path>
    private static void file(HttpExchange ex, String host, String path) throws IOException {
        Path root = WWW.toAbsolutePath().normalize();
        Path dir = root.resolve(host).normalize();
        Path f = dir.resolve(path).normalize();
        if (!root.equals(dir.getParent()) || !f.startsWith(dir) || !Files.isRegularFile(f)) {
            notFound(ex);
            return;
        }
        String name = f.getFileName().toString();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(f));
    }

    // the YouTube Data API's playlistItems, from stubs/playlists.json
    private static void playlistItems(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject all = JsonParser.parseString(Files.readString(PLAYLISTS)).getAsJsonObject();
        String id = q.get("playlistId");
        if (id == null || !all.has(id)) {
            notFound(ex);
            return;
        }
        JsonArray list = all.getAsJsonArray(id);
        // Only playlistId and maxResults are read; part, key and pageToken are ignored, and no
        // nextPageToken is returned, so only the first page can be reached, whereas the real API
        // requires part and pages through pageToken.
        int max = Math.max(0, Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5")))); // API: default 5, at most 50
        List<Object> items = new ArrayList<>();
        for (JsonElement e : list) {
            if (items.size() == max) break;
            JsonObject v = e.getAsJsonObject();
            // Each item carries only the snippet's title, default thumbnail URL and
            // resourceId.videoId, a subset of the snippet the real API returns.
            items.add(obj("snippet", obj("title", v.get("title"),
                    "thumbnails", obj("default", obj("url", v.get("thumbnail"))),
                    "resourceId", obj("videoId", v.get("videoId")))));
        }
        json(ex, 200, obj("pageInfo", obj("totalResults", list.size(), "resultsPerPage", items.size()),
                "items", items));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    // an ordered JSON object from key, value, key, value...
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length); // 0 would mean chunked
        ex.getResponseBody().write(body);
    }
}
