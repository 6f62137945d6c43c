package app.portfolio;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import com.sme.base.Money;

/**
 * A table of a report: a header row of column labels, repeated on each page, then one row per
 * item, its cells made by the report's column provider. Numbers are right-aligned and total rows
 * bold.
 */
public class PdfTable {

	private static final Color HEADER_COLOR = new Color(220, 220, 220);

	private final ReportBase<?> report;

	private final Map<TransactionColumn, Column> cellColumns = new HashMap<TransactionColumn, Column>();

	private PdfPTable table;

	PdfTable(ReportBase<?> report) {
		this.report = report;
	}

	/**
	 * Starts the table with the header row of the columns, at the relative widths.
	 */
	public void setColumns(List<TransactionColumn> columns, float[] widths) {
		table = new PdfPTable(widths);
		table.setWidthPercentage(100);
		table.setHeaderRows(1);
		HeaderFormatter labels = new HeaderFormatter();
		for (TransactionColumn column : columns) {
			PdfPCell cell = new PdfPCell(new Phrase(labels.format(column), report.headerFont));
			cell.setBackgroundColor(HEADER_COLOR);
			table.addCell(cell);
		}
	}

	public void addRow(List<TransactionColumn> columns, SortableRow row) {
		Font font = row.getRowType() == RowType.TOTAL ? report.headerFont : report.cellFont;
		for (TransactionColumn col : columns) {
			Column column = cellColumns.get(col);
			if (column == null) {
				column = report.section.createColumn(col);
				cellColumns.put(col, column);
			}
			Object value = column.getValue((Row) row);
			PdfPCell cell = new PdfPCell(new Phrase(column.getText((Row) row), font));
			if (value instanceof Money || value instanceof Number) {
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			}
			table.addCell(cell);
		}
	}

	PdfPTable getTable() {
		return table;
	}
}
