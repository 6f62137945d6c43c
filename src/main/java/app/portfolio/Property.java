package app.portfolio;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * A named setting value. Its stored string form is what PropertyMapper parses back: a Date as
 * epoch milliseconds, an array comma-joined, anything else its toString.
 */
public class Property<T> {
	private final String name;

	private final T value;

	public Property( String name, T value ) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}

	public String getValueAsString() {
		if( value instanceof Date ) {
			return String.valueOf( ( (Date) value ).getTime() );
		}
		if( value instanceof Object[] ) {
			return Arrays.stream( (Object[]) value ).map( String::valueOf ).collect( Collectors.joining( "," ) );
		}
		return String.valueOf( value );
	}

	public String getValueString() {
		return getValueAsString();
	}
}
