/*
 * Base for DAOs whose items carry a quote symbol, a QuoteProvider and an owner id; subclasses name
 * the owner column. It adds these fields to ItemView's column list and value map, reads them back
 * in readRow, marks each loaded object clean, and adds queries by owner and by symbol. Rows with
 * sync_deleted_at set are skipped by findActiveByOwner and countBySymbol, but findAllByOwner still
 * returns them and deleteByOwner still removes them.
 */
package app.portfolio;

import com.sme.base.Money;
import com.sme.base.QuoteProvider;

import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Provides functionality for maintaining a set of PortfolioItem instances.
 * 
 * @param <E>
 *            object type
 */
public abstract class ProviderBackedDao<E extends PortfolioItem> extends ItemView<E> {
	/**
	 * Initialize the DAO with the db, required for JDBC operations.
	 */
	public ProviderBackedDao( Properties inParams, DatabaseStore store ) throws DaoException {
		super( inParams, store );
	}

	// column holding the owner's id
	protected abstract String getOwnerColumn();

	@Override
	protected List<String> getColumnNames() {
		final List<String> columns = super.getColumnNames();
		columns.add( "symbol" );
		columns.add( "name" );
		columns.add( "exchange" );
		columns.add( "provider" );
		columns.add( "date_added" );
		columns.add( "comment" );
		columns.add( "overrides" );
		columns.add( "cached_last" );
		columns.add( "sync_cachedprice_updated_at" );
		// The owner column goes last, under whatever name the subclass returns.
		columns.add( getOwnerColumn() );
		return columns;
	}

	@Override
	protected Map<String, Object> fillColumns( E item, Map<String, Object> inKeyValues ) {
		super.fillColumns( item, inKeyValues );
		// Text is cut to its column width: symbol 32, name 256, exchange 64 and comment 2048
		// characters.
		inKeyValues.put( "symbol", truncate( item.getSymbol(), 32 ) );
		inKeyValues.put( "name", truncate( item.getSymbolName(), 256 ) );
		inKeyValues.put( "exchange", truncate( item.getExchange(), 64 ) );
		inKeyValues.put( "provider", item.getProvider().name() );
		inKeyValues.put( "date_added", item.getDateAdded() );
		inKeyValues.put( "comment", truncate( item.getComment(), 2048 ) );
		inKeyValues.put( "overrides", item.getOverrides() );
		inKeyValues.put( "cached_last", item.getCachedLast().getAmount() );
		inKeyValues.put( "sync_cachedprice_updated_at", item.getCachedPriceUpdatedAt() );
		inKeyValues.put( getOwnerColumn(), item.getOwnerId() );
		return inKeyValues;
	}

	@Override
	protected void readRow( E object, ResultSet rs, int i ) {
		try {
			super.readRow( object, rs, i );
			object.setSymbol( rs.getString( "symbol" ) );
			object.setSymbolName( rs.getString( "name" ) );
			object.setExchange( rs.getString( "exchange" ) );
			object.setProvider( QuoteProvider.valueOf( rs.getString( "provider" ) ) );
			// date_added and sync_cachedprice_updated_at must be non-null; a null makes getTime
			// throw, and that error is rethrown below.
			object.setDateAdded( new Date( rs.getTimestamp( "date_added" ).getTime() ) );
			object.setComment( rs.getString( "comment" ) );
			object.setOverrides( rs.getString( "overrides" ) );
			object.setCachedLast( new Money( rs.getBigDecimal( "cached_last" ) ) );
			object.setCachedPriceUpdatedAt( new Date( rs.getTimestamp( "sync_cachedprice_updated_at" ).getTime() ) );
			object.setOwnerId( rs.getLong( getOwnerColumn() ) );
			// Called after all the setters, so the loaded item ends in the clean state whatever
			// the setters did.
			object.markClean();
		}
		catch( Throwable t ) {
			// Rethrows the original exception unchanged, including a checked SQLException, even
			// though readRow declares none.
			throw sneakyThrow( t );
		}
	}

	/**
	 * Get all undeleted rows for the given owner id.
	 */
	public List<E> findActiveByOwner( long inOwnerId ) {
		// Ordering by pos, then id, keeps the order stable when positions tie.
		return jdbc.query( "SELECT * FROM " + getTable() + " WHERE " + getOwnerColumn()
				+ " = ? AND sync_deleted_at IS NULL ORDER BY pos, id", rowMapper,
				inOwnerId );
	}

	/**
	 * Get all rows for the given owner id.
	 */
	public List<E> findAllByOwner( long inOwnerId ) {
		return jdbc.query( "SELECT * FROM " + getTable() + " WHERE " + getOwnerColumn() + " = ?", rowMapper,
				inOwnerId );
	}

	public int countBySymbol( String inSymbol ) {
		// Counts across every owner, skipping rows marked deleted.
		return jdbc.queryForInt( "SELECT count(*) FROM " + getTable()
				+ " WHERE symbol = ? AND sync_deleted_at IS NULL", inSymbol );
	}

	public int updateCachedPrice( E inItem ) {
		// The item gets the same time that is written to the row.
		inItem.setCachedPriceUpdatedAt( new Date() );
		return jdbc.update( "UPDATE " + getTable()
				+ " SET cached_last = ?, sync_cachedprice_updated_at = ? WHERE id = ?", inItem
				.getCachedLast().getAmount(), inItem.getCachedPriceUpdatedAt(), inItem.getId() );
	}

	public int deleteByOwner( long inOwnerId ) {
		// Deletes the rows outright, including ones already marked deleted.
		return jdbc.update( "DELETE FROM " + getTable() + " WHERE " + getOwnerColumn() + " = ?", inOwnerId );
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// T is inferred as RuntimeException at the call site, so the unchecked cast lets any
		// Throwable out. The return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
