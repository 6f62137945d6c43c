/*
 * Starts one local HttpServer for the whole class and checks HttpClient against it: a GET echo, a
 * form echo that may be gzip-compressed, two redirects and a catch-all 404. The server is stopped
 * once, after all tests.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class HttpClientTest
{
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system choose a free port. base is built from the real port after the
        // server starts.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/hello", ex -> reply(ex, 200, "hello " + ex.getRequestMethod()));
        server.createContext("/form", ex -> {
            InputStream body = ex.getRequestBody();
            // A gzip content type makes the handler inflate the body, so the echo is always the
            // plain form text.
            if ("gzip/x-www-form-urlencoded".equals(ex.getRequestHeaders().getFirst("Content-Type"))) {
                body = new GZIPInputStream(body);
            }
            reply(ex, 200, new String(body.readAllBytes(), StandardCharsets.UTF_8));
        });
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().set("Location", base + "/hello");
            // A length of -1 sends the redirect with no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/secure", ex -> {
            ex.getResponseHeaders().set("Location", base.replace("http:", "https:") + "/hello");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        // The root context catches every path without a longer match, for example /missing, which
        // gets 404.
        server.createContext("/", ex -> reply(ex, 404, "not here"));
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The byte length is sent up front, so the body must be fully encoded before the headers
        // go out.
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    @Test
    void getReadsTheBody() throws Exception {
        assertEquals("hello GET", HttpClient.execute(new MutableHttpRequest(base + "/hello"), ResponseHandler.text()));
    }

    @Test
    void gzipPostSendsTheEncodedForm() throws Exception {
        MutableHttpRequest req = new MutableHttpRequest(base + "/form");
        req.setGzipPost(true);
        // A LinkedHashMap keeps the insertion order, which the expected string depends on.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("symbol", "A&B");
        form.put("name", "x y");
        // '&' is escaped as %26 and the space is sent as '+'.
        assertEquals("symbol=A%26B&name=x+y", HttpClient.post(req, form, ResponseHandler.text()));
    }

    @Test
    void redirectIsFollowed() throws Exception {
        assertEquals("hello GET", HttpClient.execute(new MutableHttpRequest(base + "/moved"), ResponseHandler.text()));
        // a POST without a form, moved to https (which the connection does not follow itself),
        // is sent on without a body: this server speaks no TLS, so it fails as an HttpException
        MutableHttpRequest post = new MutableHttpRequest(base + "/secure");
        post.setMethod("POST");
        assertThrows(HttpException.class, () -> HttpClient.execute(post, ResponseHandler.text()));
    }

    @Test
    void notFoundThrowsStatusException() throws Exception {
        HttpStatusException e = assertThrows(HttpStatusException.class,
            () -> HttpClient.execute(new MutableHttpRequest(base + "/missing"), ResponseHandler.text()));
        assertEquals(404, e.getErrorCode());
    }
}
