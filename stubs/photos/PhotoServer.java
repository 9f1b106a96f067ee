// Stand-in for the photo service that the calendar's header asks for photos, which can't be
// reached here. It lists the image files of the folder it is given as photos at GET /photos, each
// with urls.small pointing at /files/<name> on this server, and serves those files. Like the real
// service it refuses a request without client_id.
// Run: java stubs/photos/PhotoServer.java PORT FOLDER
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class PhotoServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/photos", exchange -> listPhotos(exchange, folder));
        server.createContext("/files/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "application/json", "{\"errors\":[\"Not found\"]}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Photo service stand-in at http://localhost:" + port + "/photos serving " + folder);
    }

    private static void listPhotos(HttpExchange exchange, File folder) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !("&" + query).contains("&client_id=")) {
            send(exchange, 401, "application/json",
                    "{\"errors\":[\"OAuth error: The access token is invalid\"]}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        File[] files = folder.listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g|gif|webp)"));
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("[");
        for (File file : files) {
            if (json.length() > 1) json.append(',');
            String name = file.getName();
            json.append("{\"id\":\"").append(name.replaceFirst("\\.[^.]*$", ""))
                    .append("\",\"urls\":{\"small\":\"").append(base).append(name).append("\"}}");
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
