// Stand-in for the photo service of the calendar's header, which can't be reached here. GET /photos
// lists the image files of the folder it is given, each with urls.small pointing at /files/NAME on
// this server, which serves them. Like the real service it refuses a request without client_id.
// Run: java stubs/photos/PhotoServer.java PORT FOLDER
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class PhotoServer {
    public static void main(String[] args) throws IOException {
        File folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/photos", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Any client_id value passes here; the real service checks it.
            if (query == null || !("&" + query).contains("&client_id=")) {
                send(exchange, 401, "application/json", "{\"errors\":[\"OAuth error: The access token is invalid\"]}".getBytes());
                return;
            }
            File[] files = folder.listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g|gif|webp)"));
            Arrays.sort(files);
            StringBuilder json = new StringBuilder();
            for (File file : files) {
                json.append(json.length() == 0 ? "[" : ",").append("{\"urls\":{\"small\":\"http://")
                        .append(exchange.getRequestHeaders().getFirst("Host")).append("/files/").append(file.getName()).append("\"}}");
            }
            send(exchange, 200, "application/json", (json.length() == 0 ? "[]" : json + "]").getBytes());
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "application/json", "{\"errors\":[\"Not found\"]}".getBytes());
            }
        });
        server.start();
        System.out.println("Photo service stand-in at http://localhost:" + args[0] + "/photos serving " + folder);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
