package app.portfolio;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * An exporter that writes the output to an external file.
 *
 */
public abstract class FileExporter<I extends SortableRow>
	extends Exporter<I> {

	public FileExporter(List<I> items,
						ItemFilter<?> criteria,
						ExportOptions options) {
		super(items, criteria, options);
	}

	/**
	 * Get the columns to export for the given section.
	 */
	public abstract List<TransactionColumn> getColumns(ReportSection section);


	/**
	 * Returns true if snapshot data is exported for the given
	 * section, false otherwise.
	 */
	public abstract boolean needsSnapshot(ReportSection section);

	/**
	 * The header row is written only when columns are given; every item then goes through an
	 * ExportVisitor over this section.
	 */
	public void write(FileWriter out,
										List<TransactionColumn> header,
										ExportFormat fmt,
										ReportSection section,
										boolean formatted) throws IOException {

		// first we determine whether or not to include
		// snapshot data in this report, since the formatting
		// is changed when the snapshot is exported.
		boolean hasSnapshot = needsSnapshot(section);

		ReportWriter dev = new ReportWriter(out, fmt);

		if (header != null && !header.isEmpty()) {
			dev.writeHeader(new HeaderFormatter(), header);
		}

		SnapshotExporter multiexp = new SnapshotExporter(this,
																											options, formatted, hasSnapshot);

		// switch the formatting settings while the snapshot data is
		// exported and restore the saved precisions afterwards.
		String saveprecs = null;
		// For snapshot output the flagged formatting of price, value, grouping, percent and
		// quantity is switched off. The saved precisions are restored after export, also when it
		// fails.
		if (hasSnapshot) {
			saveprecs = Formatter.getSettings().getPrecisions();
			FormatSettings bf = Formatter.getSettings();

			bf.setPriceFormat(false, bf.getPriceFormat());
			bf.setValueFormat(false, bf.getValueFormat(), false);
			bf.setGrouping(false);
			bf.setPercentFormat(false, bf.getPercentFormat(), false);
			bf.setQuantityFormat(false, bf.getQuantityFormat());
		}

		// create the visitor that writes each item
		ItemVisitor visitor = new ExportVisitor(this, section, dev, multiexp, header);
		try {
			export(visitor);
		} finally {
			if (hasSnapshot) {
				Formatter.restore(saveprecs);
			}
		}
	}

	/**
	 * By default every item is exported in every section; subclasses may narrow this.
	 */
	protected boolean shouldExport(SortableRow t, ReportSection section) {
		return true;
	}


}
