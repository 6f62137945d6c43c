/*
 * Creates new records and binds each one to the store the factory was built with, which is null
 * after the no-argument constructor. Every new* method delegates to its create* counterpart, and
 * createPortfolio delegates to createDefault.
 */
package app.portfolio;

/**
 * Creates new entities tied to the store.
 */
public class DataFactory implements Schema {
	private final DatabaseStore store;

	public DataFactory() {
		this( null );
	}

	public DataFactory( DatabaseStore store ) {
		this.store = store;
	}

	public DatabaseStore getStore() {
		return store;
	}

	public PortfolioModel createDefault() {
		return attach( new PortfolioModel() );
	}

	/**
	 * A new portfolio, as {@link #createDefault()} makes it.
	 */
	public PortfolioModel createPortfolio() {
		return createDefault();
	}

	public PortfolioModel newPortfolio() {
		return createPortfolio();
	}

	public Holding createHolding() {
		return attach( new Holding() );
	}

	public Holding newHolding() {
		return createHolding();
	}

	@Override
	public TransactionModel createTransaction() {
		return attach( new TransactionModel() );
	}

	public TransactionModel newTransaction() {
		return createTransaction();
	}

	public Alert createAlert() {
		return attach( new Alert() );
	}

	@Override
	public Watchlist createWatchlist() {
		return attach( new Watchlist() );
	}

	@Override
	public WatchlistItem createWatchlistItem() {
		return attach( new WatchlistItem() );
	}

	/**
	 * Sets the store on the record and returns it as its own type, so callers need no cast.
	 */
	private <R extends Record> R attach( R r ) {
		r.setStore( store );
		return r;
	}
}
