package app.portfolio;

/**
 * The header text of a column.
 */
public class HeaderFormatter {

	public String format(TransactionColumn column) {
		return column.getLabel();
	}
}
