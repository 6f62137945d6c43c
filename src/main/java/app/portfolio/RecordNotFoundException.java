package app.portfolio;

/**
 * No stored row for the given name.
 */
public class RecordNotFoundException extends DataAccessException {
	public RecordNotFoundException( String name ) {
		super( "Not found: " + name );
	}
}
