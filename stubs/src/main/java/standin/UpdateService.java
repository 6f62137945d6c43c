package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;

/**
 * Stand-in for the update server. /update/ answers "VERSION,PACKAGE" for the package of the
 * highest version among stubs/data/updates/portfolio-VERSION.zip; /update/PACKAGE sends that
 * file, an unknown name gets 404.
 */
public class UpdateService
{
    private static final String PACKAGE = "portfolio-\\d+(\\.\\d+)*\\.zip";

    private final Path folder;

    public UpdateService(Path folder) {
        this.folder = folder;
    }

    void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/update/".length());
        if (name.isEmpty()) {
            String newest = newest();
            StandInServer.send(ex, newest == null ? 404 : 200, newest == null ? "No update package" : version(newest) + "," + newest);
            return;
        }
        Path file = folder.resolve(name);
        if (!name.matches(PACKAGE) || !Files.isRegularFile(file)) {
            StandInServer.send(ex, 404, "No package " + name);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
        ex.close();
    }

    private String newest() throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> n.matches(PACKAGE))
                .max((a, b) -> compare(version(a), version(b))).orElse(null);
        }
    }

    private static String version(String name) {
        return name.substring("portfolio-".length(), name.length() - ".zip".length());
    }

    /** Compares dotted versions number by number: 1.10 is above 1.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
