/*
 * Turns one historical_manuals row into a ManualHistoryEntry, restoring the id, symbol and
 * loaded_at time that ManualHistoryDao writes.
 */
package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ManualHistoryRowMapper implements RowMapper {
	final ManualHistoryDao dao;

	protected ManualHistoryRowMapper( ManualHistoryDao dao ) {
		this.dao = dao;
	}

	public ManualHistoryEntry mapRow( ResultSet rs, int rowNum ) throws SQLException {
		final ManualHistoryEntry p = new ManualHistoryEntry();
		p.setId( rs.getLong( "id" ) );
		p.setSymbol( rs.getString( "symbol" ) );
		// The Timestamp is a java.util.Date and is stored as is.
		p.setLoadedAt( rs.getTimestamp( "loaded_at" ) );
		return p;
	}

	@Override
	public Object mapRowObject( ResultSet rs, int rowNum ) throws SQLException {
		return mapRow( rs, rowNum );
	}
}
