package app.portfolio;

/**
 * A stored setting whose value is of another class than the one asked for. Not a
 * DataAccessException, so the DAOs do not turn it into "not found".
 */
public class TypeMismatchException extends RuntimeException {
	public TypeMismatchException( String name, Class<?> expected, Class<?> actual ) {
		super( "Setting " + name + " holds a " + actual.getName() + ", not a " + expected.getName() );
	}
}
