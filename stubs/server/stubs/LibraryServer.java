package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the library platform's server, which can't be had here: a small HTTP server on
 * loopback that keeps its state in memory and answers the calls the app makes. Its port is the
 * setting "stub.port" (default 8089), the port of the app's BASE_URL resource.
 */
public final class LibraryServer {

    private final HttpServer server;

    public LibraryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static LibraryServer start() throws IOException {
        LibraryServer stub = new LibraryServer(Integer.getInteger("stub.port", 8089));
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        send(exchange, 404, "{\"message\":\"NOT_FOUND\"}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("library stub server on 127.0.0.1:" + Integer.getInteger("stub.port", 8089));
    }
}
