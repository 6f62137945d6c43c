package app.portfolio;

/**
 * Creates the entities that the row mappers fill.
 */
public interface Schema {
	TransactionModel createTransaction();

	WatchlistItem createWatchlistItem();

	Watchlist createWatchlist();
}
