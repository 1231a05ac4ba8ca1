// Stand-in for the Unsplash API server (api.unsplash.com) and the picture host the app reads from:
// a small local HTTP server answering from a folder of sample pictures. A picture's tags are the
// words of its file name ("blue-sky-clouds.png": blue, sky, clouds); its id is the name without
// extension. JDK only, so it runs straight from the source:
//   java stubs/localserver/LocalServer.java [port (8089)] [pictures folder (stubs/localserver/pictures)]
// Answers: GET /photos/random?count=N, GET /search/photos?query=&page=&per_page=,
// GET /photos/{id}/download, GET /stats/total, GET /files/{name} (the pictures themselves).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class LocalServer {
    private final File folder;
    private final List<File> pictures = new ArrayList<>();
    private final AtomicLong downloads = new AtomicLong();
    private HttpServer server;

    public LocalServer(File folder) {
        this.folder = folder;
        File[] files = folder.listFiles(File::isFile);
        if (files != null) pictures.addAll(Arrays.asList(files));
        Collections.sort(pictures);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "stubs/localserver/pictures");
        LocalServer server = new LocalServer(folder);
        server.start(port);
        System.out.println("Local server on http://127.0.0.1:" + server.getPort() + "/ with "
                + server.pictures.size() + " pictures from " + folder);
    }

    /** Port 0 picks a free port; see getPort(). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * No request is checked for an access key here, unlike Unsplash, which rejects calls that
     * carry no Authorization header.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (path.equals("/photos/random")) {
                List<File> picked = new ArrayList<>(pictures);
                Collections.shuffle(picked);
                int count = Math.min(intParam(query, "count", 1), picked.size());
                // Always answers a JSON array, even without count, unlike Unsplash, which returns
                // a single photo object unless count is given; count is capped only by the number
                // of pictures, not at 30.
                send(exchange, 200, "application/json", photos(picked.subList(0, count), base));
            } else if (path.equals("/search/photos")) {
                search(exchange, query, base);
            } else if (parts.length == 3 && parts[0].equals("photos") && parts[2].equals("download")) {
                File picture = find(parts[1]);
                if (picture == null) {
                    sendNotFound(exchange);
                } else {
                    downloads.incrementAndGet();
                    send(exchange, 200, "application/json", "{\"url\":" + quote(base + "files/" + picture.getName()) + "}");
                }
            } else if (path.equals("/stats/total")) {
                // Only these two counts are given; the total stats from Unsplash carry more
                // fields.
                send(exchange, 200, "application/json", "{\"photos\":" + pictures.size() + ",\"downloads\":" + downloads.get() + "}");
            } else if (parts.length == 2 && parts[0].equals("files") && new File(folder, parts[1]).isFile()) {
                File file = new File(folder, parts[1]);
                String type = Files.probeContentType(file.toPath());
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                sendNotFound(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"errors\":[" + quote(String.valueOf(e.getMessage())) + "]}");
        }
    }

    /** A picture matches when one of the query's words is one of its tags. */
    private void search(HttpExchange exchange, Map<String, String> query, String base) throws IOException {
        List<String> words = Arrays.asList(query.getOrDefault("query", "").toLowerCase(Locale.ROOT).split("\\s+"));
        List<File> found = new ArrayList<>();
        for (File picture : pictures) {
            if (!Collections.disjoint(tags(picture), words)) found.add(picture);
        }
        int page = Math.max(intParam(query, "page", 1), 1);
        // per_page has no upper limit here, unlike Unsplash, which caps it at 30.
        int perPage = Math.max(intParam(query, "per_page", 10), 1);
        int from = Math.min((page - 1) * perPage, found.size());
        int to = Math.min(from + perPage, found.size());
        send(exchange, 200, "application/json", "{\"total\":" + found.size() + ",\"total_pages\":"
                + (found.size() + perPage - 1) / perPage + ",\"results\":" + photos(found.subList(from, to), base) + "}");
    }

    private static List<String> tags(File picture) {
        return Arrays.asList(id(picture).toLowerCase(Locale.ROOT).split("[-_ ]+"));
    }

    private static String id(File picture) {
        String name = picture.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private File find(String id) {
        for (File picture : pictures) {
            if (id(picture).equals(id)) return picture;
        }
        return null;
    }

    private static String photos(List<File> list, String base) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (File picture : list) {
            if (json.length() > 1) json.append(',');
            BufferedImage image = ImageIO.read(picture);
            String url = quote(base + "files/" + picture.getName());
            // Only the full and small urls are given, both pointing at the same file, and the user
            // is fixed; Unsplash photos also carry raw, regular and thumb urls and the real
            // photographer.
            json.append("{\"id\":").append(quote(id(picture)))
                    .append(",\"width\":").append(image != null ? image.getWidth() : 0)
                    .append(",\"height\":").append(image != null ? image.getHeight() : 0)
                    .append(",\"urls\":{\"full\":").append(url).append(",\"small\":").append(url).append('}')
                    .append(",\"user\":{\"username\":\"localpictures\",\"name\":\"Local Pictures\"}}");
        }
        return json.append(']').toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int intParam(Map<String, String> query, String name, int defaultValue) {
        String value = query.get(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendNotFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "application/json", "{\"errors\":[\"Not found\"]}");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
