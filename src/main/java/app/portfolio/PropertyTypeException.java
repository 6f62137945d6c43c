package app.portfolio;

/**
 * A stored program setting whose value is of another class than the one asked for.
 */
public class PropertyTypeException extends TypeMismatchException {
	public PropertyTypeException( String name, Class<?> expected, Class<?> actual ) {
		super( name, expected, actual );
	}
}
