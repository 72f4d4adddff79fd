/*
 * STAND-IN for the app's wallpaper server (not part of the app, not served here): a small local
 * HTTP server on this machine's loopback address that lists the image files of a folder as the JSON
 * the app reads and serves them.
 *   GET /wallpapers      -> [{"category": ..., "url": "http://<host>/images/<file>"}, ...]
 *   GET /images/<file>   -> the file
 * Images directly in the folder get the folder's name as category, images in a subfolder the
 * subfolder's name. Run: java -cp <classes and jackson> wallpaperserver.WallpaperServer <folder> [port]
 * (default port 8765, the port of the app's setting R.string.wallpaper_server_url).
 */
package wallpaperserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WallpaperServer {
    public static final int DEFAULT_PORT = 8765;
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    private final File folder;
    private final HttpServer server;

    public WallpaperServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wallpapers", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                list(exchange);
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public WallpaperServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void list(HttpExchange exchange) throws IOException {
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        List<Map<String, String>> wallpapers = new ArrayList<>();
        addImages(wallpapers, folder, images);
        for (File sub : sorted(folder)) {
            if (sub.isDirectory()) {
                addImages(wallpapers, sub, images + encode(sub.getName()) + "/");
            }
        }
        send(exchange, 200, "application/json", new ObjectMapper().writeValueAsBytes(wallpapers));
    }

    private static void addImages(List<Map<String, String>> wallpapers, File dir, String url) throws IOException {
        for (File file : sorted(dir)) {
            String name = file.getName();
            if (file.isFile() && IMAGE_TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                Map<String, String> wallpaper = new LinkedHashMap<>();
                wallpaper.put("category", dir.getName());
                wallpaper.put("url", url + encode(name));
                wallpapers.add(wallpaper);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/images/".length())).getCanonicalFile();
        // Only files inside the folder are served.
        if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static String encode(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: WallpaperServer <folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        WallpaperServer server = new WallpaperServer(new File(args[0]), port).start();
        System.out.println("Serving the images of " + args[0] + " on http://"
                + server.server.getAddress().getAddress().getHostAddress() + ":" + server.getPort() + "/");
    }
}
