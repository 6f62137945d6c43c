/*
 * Maps Alert objects to the alerts table by adding alert fields to ItemView's column list and
 * value map; AlertRowMapper reads the same columns back. Strings are cut to their column widths
 * before writing, and query results are sorted by symbol, then pos.
 */
package app.portfolio;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AlertDao extends ItemView<Alert> {
	/**
	 * Initialize the DAO with the db, required for JDBC operations.
	 */
	public AlertDao( Properties inParams, DatabaseStore store ) throws DaoException {
		super( inParams, store );
	}

	@Override
	protected String getTableName() {
		return "alerts";
	}

	@Override
	protected RowMapper<Alert> createRowMapper() {
		return new AlertRowMapper( this );
	}

	@Override
	protected List<String> getColumnNames() {
		// Each name added below has a matching key put into the map in fillColumns.
		final List<String> names = super.getColumnNames();
		names.add( "date_added" );
		names.add( "column" );
		names.add( "comment" );
		names.add( "comparison" );
		names.add( "symbol" );
		names.add( "value" );
		return names;
	}

	@Override
	protected Map<String, Object> fillColumns( Alert alert, Map<String, Object> inKeyValues ) {
		super.fillColumns( alert, inKeyValues );
		inKeyValues.put( "date_added", alert.getDateAdded() );
		// Limits: column 36, comment 2048, comparison 36 and symbol 32 characters.
		inKeyValues.put( "column", truncate( alert.getColumn(), 36 ) );
		inKeyValues.put( "comment", truncate( alert.getComment(), 2048 ) );
		inKeyValues.put( "comparison", truncate( alert.getComparison(), 36 ) );
		inKeyValues.put( "symbol", truncate( alert.getSymbol(), 32 ) );
		// Only the Money amount is stored; AlertRowMapper wraps it in a new Money when reading.
		inKeyValues.put( "value", alert.getValue().getAmount() );
		return inKeyValues;
	}

	@Override
	protected String getOrderClause() {
		return "ORDER BY symbol, pos";
	}
}
