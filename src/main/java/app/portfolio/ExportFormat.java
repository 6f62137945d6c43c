package app.portfolio;

/**
 * How a CSV file is written: the field separator, the quote put around fields that need it, and
 * the line end.
 */
public class ExportFormat {

	private char separator = ',';

	private char quote = '"';

	private String lineEnd = System.lineSeparator();

	public char getSeparator() {
		return separator;
	}

	public char getQuote() {
		return quote;
	}

	public String getLineEnd() {
		return lineEnd;
	}
}
