package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the current row of a result set into an object. Implementations read the row without
 * moving the cursor.
 */
public interface RowMapper<T> {
	Object mapRowObject( ResultSet rs, int rowNum ) throws SQLException;
}
