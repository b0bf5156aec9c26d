/*
 * Stand-in for the ad service behind LoadMakSekure.MitAdsService(), which cannot be had here. It
 * serves getad.php from the apps listed in apps.txt beside it, counts the posts to
 * updatedownloadcount.php and updatecount.php per package, serves icon.png, and prints each
 * request. Run: java stubs/server/adservice/AdService.java PORT
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdService {
    private final Path folder;
    private final HttpServer server;
    private final Map<String, Integer> counts = new HashMap<>();
    /** Every request received, as printed: "script field=value&...". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public AdService(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app takes as its base, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        requests.add(script + " " + body);
        System.out.println("ad service: " + script + " " + body);
        switch (script) {
            case "getad.php":
                answer(exchange, 200, listApps(form.get("adtype")).getBytes(StandardCharsets.UTF_8));
                break;
            case "updatedownloadcount.php":
                answer(exchange, 200, count("download " + form.get("packagename")));
                break;
            case "updatecount.php":
                answer(exchange, 200, count("click " + form.get("clickedpackagename")));
                break;
            case "icon.png":
                answer(exchange, 200, Files.readAllBytes(folder.resolve("icon.png")));
                break;
            default:
                answer(exchange, 404, new byte[0]);
        }
    }

    private String listApps(String adtype) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : Files.readAllLines(folder.resolve("apps.txt"))) {
            String[] fields = line.split(",");
            if (fields.length == 3 && fields[0].equals(adtype)) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"app_name\":\"").append(fields[1])
                        .append("\",\"package_name\":\"").append(fields[2])
                        .append("\",\"app_icon\":\"").append(baseUrl()).append("icon.png\"}");
            }
        }
        if (data.length() == 0) {
            return "{\"success\":0}";
        }
        return "{\"success\":1,\"data\":[" + data + "]}";
    }

    private synchronized byte[] count(String key) {
        int count = counts.getOrDefault(key, 0) + 1;
        counts.put(key, count);
        return String.valueOf(count).getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdService service = new AdService(Path.of("stubs/server/adservice"), Integer.parseInt(args[0]));
        System.out.println("ad service at " + service.baseUrl());
    }
}
