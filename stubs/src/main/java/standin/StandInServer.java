package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers the program talks to, in one process on this machine: the quote
 * server (/history, /quote, /fundamentals, /search), the broker's OFX server (/ofx) and the update
 * server (/update/). Run with the port (default 8765) and the data folder (default stubs/data).
 */
public class StandInServer
{
    private final HttpServer server;

    public StandInServer(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        QuoteService quotes = new QuoteService(data.resolve("quotes.txt"));
        server.createContext("/history", ex -> handle(ex, q -> quotes.history(ex, q)));
        server.createContext("/quote", ex -> handle(ex, q -> quotes.quote(ex, q)));
        server.createContext("/search", ex -> handle(ex, q -> quotes.search(ex, q)));
        server.createContext("/fundamentals", ex -> handle(ex, q -> quotes.fundamentals(ex, q)));
        OfxService ofx = new OfxService(data.resolve("broker.txt"));
        server.createContext("/ofx", ofx::handle);
        UpdateService updates = new UpdateService(data.resolve("updates"));
        server.createContext("/update/", ex -> handle(ex, q -> updates.handle(ex)));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StandInServer s = new StandInServer(port, Path.of(args.length > 1 ? args[1] : "stubs/data"));
        s.start();
        System.out.println("Stand-in server on http://localhost:" + s.getPort() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    interface Handler {
        void run(Map<String, String> query) throws IOException;
    }

    private static void handle(HttpExchange ex, Handler h) throws IOException {
        try {
            h.run(query(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            send(ex, 400, "Bad request: " + e.getMessage());
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                          URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/csv; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
