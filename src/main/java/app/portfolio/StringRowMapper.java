package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps a row to the string in its first column.
 */
public class StringRowMapper implements RowMapper<String> {
	@Override
	public Object mapRowObject( ResultSet rs, int rowNum ) throws SQLException {
		return rs.getString( 1 );
	}
}
