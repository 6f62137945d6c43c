package app.portfolio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/**
 * A PDF report over a list of items. The default export writes the document title and the
 * report's title, then one table of the section's columns over the items in the sorter's order
 * (a container's own items right after it), its header row repeated on every page.
 */
public abstract class ReportBase<I> {

	protected List<I> items;

	protected ItemFilter<?> sorter;

	/** Makes the cells of the tables' rows. */
	protected ColumnProvider section;

	protected String documentTitle;

	protected Document document;

	protected PdfWriter writer;

	protected Font titleFont;

	protected Font headerFont;

	protected Font cellFont;

	private ByteArrayOutputStream buffer;

	/** Where a report that draws at fixed places is on its page; set by begin(ExportContext). */
	protected PdfPage page;

	/** The page's left and right edges and its bottom margin, and the font of titles. */
	protected float left, pageWidth, bottom;

	protected Font font;

	public ReportBase(List<I> items, ItemFilter<?> sorter, ColumnProvider section, String documentTitle) {
		this.items = items;
		this.sorter = sorter;
		this.section = section;
		this.documentTitle = documentTitle;
	}

	protected ReportType getReportType() {
		return getType();
	}

	/** getReportType under the name the summary uses; a report gives one of the two. */
	protected ReportType getType() {
		return getReportType();
	}

	protected abstract String getTitle();

	public abstract List<TransactionColumn> getColumns(ReportSection section);

	/** Relative widths, one for each of getColumns. */
	public float[] getColumnWidths(ReportSection section) {
		return getValues(section);
	}

	/** getColumnWidths under the name the performance report uses; a report gives one of the two. */
	public float[] getValues(ReportSection section) {
		return getColumnWidths(section);
	}

	/** Writes the report with the options; by default as write does. */
	public void export(File file, ReportSection s, ReportOptions options) throws Throwable {
		write(file, s, options);
	}

	/** Writes the report with the options; by default the table of export(File, ReportSection). */
	public void write(File file, ReportSection s, ExportContext context) throws Throwable {
		export(file, s);
	}

	@SuppressWarnings("unchecked")
	public void export(File file, ReportSection s) throws IOException {
		begin();
		document.add(new Paragraph(documentTitle, titleFont));
		Paragraph title = new Paragraph(getTitle(), headerFont);
		title.setSpacingAfter(10);
		document.add(title);

		List<TransactionColumn> columns = getColumns(s);
		PdfTable table = createTable();
		table.setColumns(columns, getColumnWidths(s));
		List<? extends SortableRow> rows = (List<? extends SortableRow>) items;
		if (sorter != null) {
			ItemFilters.apply(rows, sorter);
		}
		try {
			visitAll(row -> table.addRow(columns, row), rows);
		} finally {
			if (sorter != null) {
				ItemFilters.restore(rows);
			}
		}
		document.add(table.getTable());
		save(file);
	}

	/**
	 * Opens a landscape A4 document in memory, with its fonts.
	 */
	protected void begin() {
		buffer = new ByteArrayOutputStream();
		document = new Document(PageSize.A4.rotate(), 36, 36, 36, 36);
		writer = PdfWriter.getInstance(document, buffer);
		titleFont = new Font(Font.HELVETICA, 14, Font.BOLD);
		headerFont = new Font(Font.HELVETICA, 9, Font.BOLD);
		cellFont = new Font(Font.HELVETICA, 8, Font.NORMAL);
		document.open();
	}

	/**
	 * Opens the document with the document title and the report's title; what follows is drawn
	 * from the page's position, under them.
	 */
	protected void begin(ExportContext context) {
		begin();
		document.add(new Paragraph(documentTitle, titleFont));
		document.add(new Paragraph(getTitle(), headerFont));
		page = new PdfPage(writer.getDirectContent(), writer.getVerticalPosition(true) - 10);
		left = document.left();
		pageWidth = document.right();
		bottom = document.bottom();
		font = headerFont;
	}

	/** begin under the name the performance report uses. */
	protected void applyOptions(ReportOptions options) {
		begin(options);
	}

	/** Goes on at the top of a new page. */
	protected void newPage() {
		document.newPage();
		page.setPosition(document.top());
	}

	protected PdfTable createTable() {
		return new PdfTable(this);
	}

	/**
	 * Visits each row, and each expandable container's own items right after it.
	 */
	protected void visitAll(ItemVisitor visitor, List<? extends SortableRow> rows) throws IOException {
		for (SortableRow row : rows) {
			visitor.visit(row);
			if (row instanceof ItemContainer) {
				ItemContainer<?> ic = (ItemContainer<?>) row;
				if (ic.isExpandable()) {
					for (SortableRow t : ic.getItems()) {
						visitor.visit(t);
					}
				}
			}
		}
	}

	/**
	 * Closes the document and writes it to the file.
	 */
	protected void save(File file) throws IOException {
		document.close();
		Files.write(file.toPath(), buffer.toByteArray());
	}

	protected String formatDate(DateTime2 date) {
		return Exporter.formatDate(date);
	}
}
