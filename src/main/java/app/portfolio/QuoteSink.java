/*
 * Receives one price bar for a symbol and date: open, high, low, close and volume.
 */
package app.portfolio;

import java.util.Date;

public interface QuoteSink {
	public void addQuote( String inSymbol, Date inDate, double open, double high, double low,
			double close, long inVol );
}
