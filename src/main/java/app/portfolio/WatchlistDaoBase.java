/*
 * Maps watchlists to database rows. Each override first lets the base class handle its columns,
 * then adds the name, and deleting a watchlist first clears what belongs to it.
 */
package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The watchlists table: the base columns plus the name.
 */
public abstract class WatchlistDaoBase extends ItemView<Watchlist> {
	public WatchlistDaoBase( Properties inParams, DatabaseStore store ) {
		super( inParams, store );
	}

	@Override
	protected List<String> getColumnNames() {
		final List<String> names = super.getColumnNames();
		names.add( "name" );
		return names;
	}

	@Override
	protected Map<String, Object> fillColumns( Watchlist w, Map<String, Object> inKeyValues ) {
		super.fillColumns( w, inKeyValues );
		// Names are cut to 256 characters before they are written.
		inKeyValues.put( "name", truncate( w.getName(), 256 ) );
		return inKeyValues;
	}

	@Override
	protected void readRow( Watchlist w, ResultSet rs, int rowNum ) {
		super.readRow( w, rs, rowNum );
		try {
			w.setName( rs.getString( "name" ) );
		}
		catch( SQLException x ) {
			// A failed read of the name is rethrown unchecked as a DataAccessException naming the
			// table.
			throw new DataAccessException( "Cannot read a row of " + table, x );
		}
	}

	/**
	 * Removes the watchlist's items and settings.
	 */
	@Override
	public void beforeDelete( Watchlist w ) {
		getStore().getWatchlistItemDao().deleteByOwner( w.getId() );
		getStore().getWatchlistSettingsDao().deleteByOwner( w.getId() );
	}
}
