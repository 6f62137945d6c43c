package app.portfolio;

import com.sme.quotes.historical.MutableQuote;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Reads and writes the tables that hold stored daily price history; downloaded bars arrive as a
 * quote sink.
 */
public class IndicatorDao extends BaseDao implements QuoteSink {
	public IndicatorDao( Properties inParams, MigrationContext inContext ) {
		super( inParams, inContext );
	}

	/**
	 * The price-history tables, listed comma-separated under the key "tables".
	 */
	public Iterable<String> getTableNames() {
		return Arrays.asList( sql( "tables" ).split( "\\s*,\\s*" ) );
	}

	/**
	 * The stored quote of the symbol on the date, or on the last day before it; null if there is
	 * none.
	 */
	public MutableQuote findQuote( String symbol, Date date ) {
		final List<MutableQuote> list = jdbc.query( sql( "selectQuoteOnOrBefore" ), QUOTE, symbol, date );
		return list.isEmpty() ? null : list.get( 0 );
	}

	/**
	 * Every stored quote of the symbol, the newest first.
	 */
	public List<MutableQuote> findQuotes( String symbol ) {
		return jdbc.query( sql( "selectQuotes" ), QUOTE, symbol );
	}

	private static final RowMapper<MutableQuote> QUOTE = ( rs, rowNum ) -> {
		final MutableQuote q = new MutableQuote();
		q.setSymbol( rs.getString( "symbol" ) );
		q.setDate( new Date( rs.getDate( "quote_date" ).getTime() ) );
		q.setOpen( rs.getDouble( "open" ) );
		q.setHigh( rs.getDouble( "high" ) );
		q.setLow( rs.getDouble( "low" ) );
		q.setClose( rs.getDouble( "close" ) );
		return q;
	};

	/**
	 * Stores one day's bar of a symbol, replacing a stored bar of the same day.
	 */
	@Override
	public void addQuote( String inSymbol, Date inDate, double open, double high, double low,
			double close, long inVol ) {
		jdbc.update( sql( "mergeQuote" ), inSymbol, new java.sql.Date( inDate.getTime() ), "LIVE", open, high, low, close, inVol );
	}

	/**
	 * The last day with a stored bar of the symbol, or null.
	 */
	public Date findLastDate( String symbol ) {
		return jdbc.queryForDate( sql( "selectLastDate" ), symbol );
	}
}
