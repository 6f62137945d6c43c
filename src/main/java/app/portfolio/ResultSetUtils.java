package app.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Result set reads that keep SQL NULL as null.
 */
public final class ResultSetUtils {
	private ResultSetUtils() {
	}

	public static Boolean getBoolean( ResultSet rs, String column ) throws SQLException {
		final boolean b = rs.getBoolean( column );
		return rs.wasNull() ? null : b;
	}
}
