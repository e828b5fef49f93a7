/*
 * Stand-in for the app's online search server, which can't be had here. A single-file Java program
 * with no dependencies:
 *
 *     java stubs/SearchServer.java FOLDER [PORT]
 *
 * PORT is 8765 unless given, as in the app's search_url setting. GET /search?q=TEXT answers a JSON
 * array with one object for each base name in FOLDER that contains TEXT, ignoring case, and has an
 * .mp3 or .mp4 file: mytitle (the base name), myid (the result's url: its video, else its audio),
 * myimg (NAME.png or .jpg), muzik (NAME.mp3) and video (NAME.mp4), "0" where there is no such file.
 * GET /files/FILE serves FOLDER/FILE.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class SearchServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/search", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String text = URLDecoder.decode(query == null ? "" : query.replaceFirst("^q=", ""),
                    StandardCharsets.UTF_8).toLowerCase();
            String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            Map<String, Map<String, String>> results = new TreeMap<>();
            for (File file : folder.listFiles()) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                if (dot < 0 || !name.substring(0, dot).toLowerCase().contains(text)) {
                    continue;
                }
                String field = Map.of("mp3", "muzik", "mp4", "video", "png", "myimg", "jpg", "myimg")
                        .get(name.substring(dot + 1).toLowerCase());
                if (field != null) {
                    results.computeIfAbsent(name.substring(0, dot), k -> new TreeMap<>())
                            .put(field, files + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
                }
            }
            StringBuilder json = new StringBuilder();
            for (Map.Entry<String, Map<String, String>> result : results.entrySet()) {
                Map<String, String> fields = result.getValue();
                String muzik = fields.getOrDefault("muzik", "0"), video = fields.getOrDefault("video", "0");
                if (muzik.equals("0") && video.equals("0")) {
                    continue;
                }
                json.append(json.length() == 0 ? "[" : ",")
                        .append("{\"mytitle\":").append(quote(result.getKey()))
                        .append(",\"myid\":").append(quote(video.equals("0") ? muzik : video))
                        .append(",\"myimg\":").append(quote(fields.getOrDefault("myimg", "0")))
                        .append(",\"muzik\":").append(quote(muzik))
                        .append(",\"video\":").append(quote(video)).append('}');
            }
            send(exchange, "application/json", (json.length() == 0 ? "[]" : json + "]").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
