package app.portfolio;

/**
 * An entity could not be loaded from its json.
 */
public class JsonLoadException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JsonLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
