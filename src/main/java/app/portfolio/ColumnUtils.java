package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over lists of columns.
 */
public class ColumnUtils {

	/**
	 * The column ids of the columns, in order, as a list the caller may change.
	 */
	public static List<TransactionColumn> build(List<Column> columns) {
		List<TransactionColumn> result = new ArrayList<TransactionColumn>();
		for (Column column : columns) {
			result.add(column.getColumn());
		}
		return result;
	}
}
