/*
 * For each visited row, asks the exporter whether the row belongs in this section. If it does, the
 * snapshot exporter turns it into cell values for the chosen columns, and the writer writes them
 * as one row.
 */
package app.portfolio;

import java.io.IOException;
import java.util.List;

/**
 * Writes one CSV line for each visited row that the exporter keeps in the section.
 */
public class ExportVisitor implements ItemVisitor {

	private final FileExporter<?> exporter;

	private final ReportSection section;

	private final ReportWriter writer;

	private final SnapshotExporter cells;

	private final List<TransactionColumn> columns;

	public ExportVisitor(FileExporter<?> exporter, ReportSection section, ReportWriter writer,
			SnapshotExporter cells, List<TransactionColumn> columns) {
		this.exporter = exporter;
		this.section = section;
		this.writer = writer;
		this.cells = cells;
		this.columns = columns;
	}

	@Override
	public void visit(SortableRow item) throws IOException {
		// A rejected row writes nothing at all, not even an empty line.
		if (exporter.shouldExport(item, section)) {
			writer.writeRow(cells.getValues(item, columns));
		}
	}
}
