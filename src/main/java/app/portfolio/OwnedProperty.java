package app.portfolio;

/**
 * A setting that belongs to one watchlist or portfolio.
 */
public class OwnedProperty<T> extends Property<T> {
	private final long ownerId;

	public OwnedProperty( long ownerId, String name, T value ) {
		super( name, value );
		this.ownerId = ownerId;
	}

	public long getOwnerId() {
		return ownerId;
	}
}
