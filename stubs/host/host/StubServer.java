/*
 * Stand-in for the app's own server ("TranceController/...") and for the YouTube Data API v3
 * search, neither of which can be reached here. It keeps the data of stubs/server/data.json in
 * memory while it runs, does the work that the app's calls ask for, and serves the images and
 * audio of stubs/server/files. Run it alone with the command in the README.
 */
package host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    public static final int PORT = 8321;
    static final Path DIR = Paths.get("stubs/server");

    /** The data, as data.json holds it; tests may change it before the app asks. */
    public static class Data {
        public String currentVersion, apiKey;
        public List<Map<String, String>> notes, events, mp3, catalogue;
        public Map<String, List<Map<String, String>>> videoLists;
    }

    public final Data data;
    /** Saved video lists by VideoId, as the JSON text the app sent. */
    public final Map<String, String> videoLists = new HashMap<>();
    /** Song requests received: RequestQuery, UserName, UserPhone. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final Gson gson = new Gson();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        String base = "http://127.0.0.1:" + port + "/";
        String json = new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8);
        data = gson.fromJson(json.replace("${BASE}", base), Data.class);
        for (Map.Entry<String, List<Map<String, String>>> e : data.videoLists.entrySet()) {
            videoLists.put(e.getKey(), gson.toJson(e.getValue()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/TranceController/", this::controller);
        http.createContext("/youtube/v3/search", this::search);
        http.createContext("/files/", this::file);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void controller(HttpExchange ex) throws IOException {
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String action = ex.getRequestURI().getPath().substring("/TranceController/".length());
        String out;
        switch (action) {
            case "GetAppVersion":
                out = older(p.getOrDefault("AppVersion", ""), data.currentVersion) ? "No" : "Yes";
                break;
            case "GetNotes":
                out = list(data.notes);
                break;
            case "GetApiInfo":
                out = data.apiKey.isEmpty() ? "Error" : data.apiKey;
                break;
            case "GetTranceEvents":
                out = list(data.events);
                break;
            case "GetTranceEventsFilter":
                out = list(filter(data.events, p.getOrDefault("Query", "")));
                break;
            case "UpdateViews":
                out = updateViews(data.events, p);
                break;
            case "GetMp3Songs":
                out = list(data.mp3);
                break;
            case "GetMp3SongsFilter":
                out = list(filter(data.mp3, p.getOrDefault("Query", "")));
                break;
            case "UpdateViewsMp3":
                out = updateViews(data.mp3, p);
                break;
            case "RequestSong":
                if (p.getOrDefault("RequestQuery", "").isEmpty()) {
                    out = "Error";
                } else {
                    requests.add(p);
                    out = "Saved";
                }
                break;
            case "GetVideoList":
                out = videoLists.getOrDefault(p.getOrDefault("VideoId", ""), "Error");
                break;
            case "SaveVideoList":
                videoLists.put(p.getOrDefault("VideoId", ""), p.getOrDefault("JsonList", "[]"));
                out = "Saved";
                break;
            default:
                send(ex, 404, "Not found");
                return;
        }
        send(ex, 200, out);
    }

    /** True when version a is below b, comparing dotted numbers; an empty version is the lowest. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) {
                return c < 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private String list(List<Map<String, String>> rows) {
        return rows.isEmpty() ? "Error" : gson.toJson(rows);
    }

    private static List<Map<String, String>> filter(List<Map<String, String>> rows, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            for (String field : new String[]{"Title", "Category", "Description"}) {
                if (row.get(field).toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    private static String updateViews(List<Map<String, String>> rows, Map<String, String> p) {
        for (Map<String, String> row : rows) {
            if (row.get("ID").equals(p.get("Id"))) {
                try {
                    row.put("Views", String.valueOf(Long.parseLong(p.getOrDefault("Count", "")) + 1));
                } catch (NumberFormatException e) {
                    return "Error";
                }
                return "Updated";
            }
        }
        return "Error";
    }

    private synchronized void search(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        // A refusal carries just code and message, whereas the real API's error object also lists
        // an errors array and a status.
        if (!data.apiKey.equals(p.get("key"))) {
            send(ex, 400, "{\"error\":{\"code\":400,\"message\":\"API key not valid\"}}");
            return;
        }
        List<String> words = words(p.getOrDefault("q", ""));
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> item : data.catalogue) {
            List<String> text = words(item.get("title") + " " + item.get("description"));
            // A hit needs just one query word among the title and description words, and hits keep
            // catalogue order, whereas the real API ranks by relevance unless told otherwise.
            if (words.stream().anyMatch(text::contains)) {
                hits.add(item);
            }
        }
        // Any order other than viewCount leaves catalogue order, while the real API also sorts by
        // date, rating, title and relevance.
        if ("viewCount".equals(p.get("order"))) {
            hits.sort(Comparator.comparingLong((Map<String, String> m) -> Long.parseLong(m.get("viewCount"))).reversed());
        }
        // Any maxResults is taken as given, where the real API accepts only 0 to 50.
        int max = p.containsKey("maxResults") ? Integer.parseInt(p.get("maxResults")) : 5;
        List<Object> items = new ArrayList<>();
        for (Map<String, String> item : hits.subList(0, Math.min(max, hits.size()))) {
            // Every kind but a video gets its id as channelId, where the real API gives a
            // playlist's id as playlistId.
            boolean video = item.get("kind").equals("youtube#video");
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("kind", item.get("kind"));
            id.put(video ? "videoId" : "channelId", item.get("id"));
            Map<String, Object> snippet = new LinkedHashMap<>();
            for (String k : new String[]{"title", "channelId", "channelTitle", "description", "publishedAt"}) {
                snippet.put(k, item.get(k));
            }
            // Only the high thumbnail is listed, while the real API also gives default and medium
            // ones.
            snippet.put("thumbnails", Map.of("high", Map.of("url", item.get("thumbnail"))));
            items.add(Map.of("kind", "youtube#searchResult", "id", id, "snippet", snippet));
        }
        // The reply holds only kind and items, without the etag, pageInfo and regionCode of a real
        // search response.
        send(ex, 200, gson.toJson(Map.of("kind", "youtube#searchListResponse", "items", items)));
    }

    private static List<String> words(String text) {
        return Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
    }

    private void file(HttpExchange ex) throws IOException {
        Path f = DIR.resolve("files").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "Not found");
            return;
        }
        reply(ex, 200, f.toString().endsWith(".png") ? "image/png" : "audio/wav", Files.readAllBytes(f));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return out;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        reply(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new StubServer(PORT);
        System.out.println("OldGold stand-in server on http://127.0.0.1:" + PORT + "/");
    }
}
