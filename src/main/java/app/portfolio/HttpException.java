package app.portfolio;

/**
 * Thrown when a HTTP Request fails. An error code, if one was given, can be
 * retrieved with the {@link #getErrorCode()} method.
 */
public class HttpException extends Exception {
    /**
     * Error code given with the exception; otherwise zero.
     */
    private int errorCode;
    
    public HttpException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
    
    public HttpException(String msg) {
        super(msg);
    }
    
    /**
     * Only this constructor sets errorCode. The others leave it at zero.
     */
    public HttpException(String msg, int code) {
        super(msg);
        this.errorCode = code;
    }
    
    public HttpException(Throwable throwable) {
        super(throwable);
    }
    
    /**
     * Zero means no code was given.
     */
    public int getErrorCode() { return errorCode; }
}
