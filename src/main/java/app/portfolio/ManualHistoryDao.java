/*
 * Stores manual history entries, each a symbol with its loaded_at time, in historical_manuals.
 * Named queries handle lookup, counting and deletion by symbol, and ManualHistoryRowMapper turns
 * rows back into entries.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ManualHistoryDao extends TableDao<ManualHistoryEntry> {
	/**
	 * Initialize the DAO with the db, required for JDBC operations.
	 */
	public ManualHistoryDao( Properties inParams, MigrationContext s ) throws DaoException {
		super( inParams, s );
	}

	@Override
	protected String getTableName() {
		return "historical_manuals";
	}

	@Override
	protected List<String> getColumnNames() {
		final List<String> c = new ArrayList<String>();
		c.add( "symbol" );
		c.add( "loaded_at" );
		return c;
	}

	@Override
	protected Map<String, Object> fillColumns( ManualHistoryEntry b, Map<String, Object> h ) {
		h.put( "symbol", b.getSymbol() );
		h.put( "loaded_at", b.getLoadedAt() );
		return h;
	}

	@Override
	protected RowMapper<ManualHistoryEntry> createRowMapper() {
		return new ManualHistoryRowMapper( this );
	}

	public ManualHistoryEntry findBySymbol( String inSymbol ) {
		try {
			// A DataAccessException here returns null, so callers must check the result.
			return jdbc.queryForObject( getQuery( "selectBySymbol" ), rowMapper, inSymbol );
		}
		catch( final DataAccessException e ) {
			return null;
		}
	}

	public int deleteBySymbol( String inSymbol ) {
		return jdbc.update( getQuery( "deleteBySymbol" ), inSymbol );
	}

	public int countBySymbol( String inSymbol ) {
		return jdbc.queryForInt( getQuery( "countBySymbol" ), inSymbol );
	}
}
