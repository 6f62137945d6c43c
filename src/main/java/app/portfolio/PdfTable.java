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

	/** the columns' widths, for a table drawn at a fixed place */
	private float[] widths;

	/** the shade of total rows and the colour of the cells' borders */
	private Color shade = HEADER_COLOR, border = Color.BLACK;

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

	/** A row's cells; the blank row between the holdings and the totals is not written. */
	public void addRow(List<TransactionColumn> columns, SortableRow row) {
		if (row.getRowType() == RowType.EMPTY) {
			return;
		}
		Font font = row.getRowType() == RowType.TOTAL ? report.headerFont : report.cellFont;
		for (TransactionColumn col : columns) {
			Column column = cellColumns.get(col);
			if (column == null) {
				column = report.section.createColumn(col);
				cellColumns.put(col, column);
			}
			Object value = column.getCellValue((Row) row);
			PdfPCell cell = new PdfPCell(new Phrase(column.getText((Row) row), font));
			if (value instanceof Money || value instanceof Number) {
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			}
			table.addCell(cell);
		}
	}

	/**
	 * Starts a table without a header row, its columns at these widths.
	 */
	public void setColumnWidths(float[] widths) {
		this.widths = widths;
		table = new PdfPTable(widths);
	}

	public void setStyle(Color shade, Color border) {
		this.shade = shade;
		this.border = border;
	}

	/**
	 * Adds a cell of a row of the type, its text indented; a total row is bold on the shade. The
	 * width is the column's, set with the table's.
	 */
	public void addCell(RowType type, String text, Alignment alignment, int indent, float width) {
		PdfPCell cell = new PdfPCell(new Phrase(text, type == RowType.TOTAL ? report.headerFont : report.cellFont));
		cell.setHorizontalAlignment(alignment.value);
		cell.setIndent(indent);
		cell.setBorderColor(border);
		if (type == RowType.TOTAL) {
			cell.setBackgroundColor(shade);
		}
		table.addCell(cell);
	}

	/**
	 * Draws the rows at x from y down. A row that would end below the bottom starts a new page of
	 * the report, which gets the header rows again. The page's position is left under the table.
	 */
	public void draw(ReportBase<?> report, PdfPage page, float x, float y, float bottom) {
		float total = 0;
		for (float w : widths) {
			total += w;
		}
		table.setTotalWidth(total);
		table.setLockedWidth(true);
		int head = table.getHeaderRows();
		float pos = table.writeSelectedRows(0, head, x, y, page.canvas);
		for (int i = head; i < table.size(); i++) {
			if (pos - table.getRowHeight(i) < bottom) {
				report.newPage();
				pos = table.writeSelectedRows(0, head, x, page.getPosition(), page.canvas);
			}
			pos = table.writeSelectedRows(i, i + 1, x, pos, page.canvas);
		}
		page.setPosition(pos);
	}

	PdfPTable getTable() {
		return table;
	}
}
