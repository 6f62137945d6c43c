package app.portfolio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the response of a request that HttpClient executed. The stream is null when the server
 * sent no body, and it is closed after the handler returns.
 */
public interface ResponseHandler<E>
{
    E handleResponse(int code, InputStream in) throws IOException, HttpException;

    /**
     * The body as UTF-8 text; a status of 400 or above is thrown as HttpStatusException.
     */
    static ResponseHandler<String> text() {
        return (code, in) -> {
            if (code >= 400) {
                throw new HttpStatusException("Request failed with status " + code, code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(out);
            }
            return out.toString(StandardCharsets.UTF_8);
        };
    }
}
