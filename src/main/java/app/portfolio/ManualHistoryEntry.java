package app.portfolio;

import java.util.Date;

/**
 * Marks a symbol whose price history was imported by hand, and when.
 */
public class ManualHistoryEntry {
	private long id;

	private String symbol;

	private Date loadedAt;

	public void setId( long id ) {
		this.id = id;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol( String symbol ) {
		this.symbol = symbol;
	}

	public Date getLoadedAt() {
		return loadedAt;
	}

	public void setLoadedAt( Date loadedAt ) {
		this.loadedAt = loadedAt;
	}
}
