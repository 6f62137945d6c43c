package app.portfolio;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.sme.quotes.symbolsearch.SymbolSearchResult;

/**
 * Writes CSV lines. A field holding the separator, the quote or a line break is put in quotes,
 * with each quote inside it doubled.
 */
public class ReportWriter {

	private final FileWriter out;

	private final ExportFormat format;

	private SymbolSearchResult model;

	public ReportWriter(FileWriter out, ExportFormat format) {
		this.out = out;
		this.format = format;
	}

	/** A writer with no file that runs on a search result: see run. */
	public ReportWriter() {
		this(null, null);
	}

	public void setModel(SymbolSearchResult model) {
		this.model = model;
	}

	/** Opens the chart of the search result. */
	public void run() {
		ChartPanel.open(model.getSymbol());
	}

	/**
	 * One line with the label of each column.
	 */
	public void writeHeader(HeaderFormatter formatter, List<TransactionColumn> columns) throws IOException {
		List<String> labels = new ArrayList<String>();
		for (TransactionColumn column : columns) {
			labels.add(formatter.format(column));
		}
		writeRow(labels);
	}

	public void writeRow(List<String> fields) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				line.append(format.getSeparator());
			}
			line.append(quote(fields.get(i)));
		}
		line.append(format.getLineEnd());
		out.write(line.toString());
	}

	String quote(String field) {
		char q = format.getQuote();
		if (field.indexOf(format.getSeparator()) < 0 && field.indexOf(q) < 0
				&& field.indexOf('\n') < 0 && field.indexOf('\r') < 0) {
			return field;
		}
		return q + field.replace(String.valueOf(q), String.valueOf(q) + q) + q;
	}
}
