package app.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sme.base.Money;

/**
 * Makes the cell texts of an exported row: as the table shows them when formatted, else the
 * plain values (amounts with all their digits, no grouping). Each column is created once, by
 * the export's column provider.
 */
public class SnapshotExporter {

	private final ColumnProvider provider;

	private final boolean formatted;

	private final Map<TransactionColumn, Column> columns = new HashMap<TransactionColumn, Column>();

	/**
	 * The snapshot flag is the exporter's; the caller switches the formats for it.
	 */
	public SnapshotExporter(FileExporter<?> exporter, ExportOptions options, boolean formatted, boolean snapshot) {
		this.provider = (ColumnProvider) options;
		this.formatted = formatted;
	}

	public List<String> getValues(SortableRow item, List<TransactionColumn> header) {
		List<String> values = new ArrayList<String>();
		for (TransactionColumn col : header) {
			Column column = columns.get(col);
			if (column == null) {
				column = provider.createColumn(col);
				columns.put(col, column);
			}
			values.add(formatted ? column.getText((Row) item) : plain(column.getCellValue((Row) item)));
		}
		return values;
	}

	private static String plain(Object value) {
		if (value instanceof Money) {
			return ((Money) value).toBigDecimal().toPlainString();
		} else if (value instanceof Number) {
			return value.toString();
		}
		return Formatter.format(value, null);
	}
}
