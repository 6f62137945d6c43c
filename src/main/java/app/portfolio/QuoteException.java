package app.portfolio;

/**
 * Thrown when quotes cannot be read.
 */
public class QuoteException extends Exception
{
    public QuoteException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
