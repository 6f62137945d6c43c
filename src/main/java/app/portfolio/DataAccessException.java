package app.portfolio;

/**
 * A failed database call: an SQL error, or a query that did not give the one row asked for.
 */
public class DataAccessException extends RuntimeException {
	public DataAccessException( String message ) {
		super( message );
	}

	public DataAccessException( String message, Throwable cause ) {
		super( message, cause );
	}
}
