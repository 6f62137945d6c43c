package app.portfolio;

/**
 * An object with an integer identifier.
 */
public interface Identifiable {
	Integer getIdentifier();
}
