package app.portfolio;

/**
 * A broker statement could not be downloaded or read.
 */
public class OfxLoadException extends RuntimeException
{
    public OfxLoadException(String message) {
        super(message);
    }

    public OfxLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
