package app.portfolio;

/**
 * No stored program setting of the given name.
 */
public class PropertyNotFoundException extends RecordNotFoundException {
	public PropertyNotFoundException( String name ) {
		super( name );
	}
}
