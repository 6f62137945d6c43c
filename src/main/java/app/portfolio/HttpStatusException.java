package app.portfolio;

/**
 * Thrown with the status code of a failed request.
 */
public class HttpStatusException extends HttpException
{

    /**
     * The code is returned by getErrorCode.
     */
    public HttpStatusException(String msg, int errorCode) {
        super(msg, errorCode);
    }
    
}
