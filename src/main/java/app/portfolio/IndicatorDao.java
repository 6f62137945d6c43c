package app.portfolio;

import com.sme.quotes.historical.MutableQuote;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Reads the tables that hold stored daily price history.
 */
public class IndicatorDao extends BaseDao {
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
		final List<MutableQuote> list = jdbc.query( sql( "selectQuoteOnOrBefore" ), ( rs, rowNum ) -> {
			final MutableQuote q = new MutableQuote();
			q.setSymbol( rs.getString( "symbol" ) );
			q.setDate( new Date( rs.getDate( "quote_date" ).getTime() ) );
			q.setOpen( rs.getDouble( "open" ) );
			q.setHigh( rs.getDouble( "high" ) );
			q.setLow( rs.getDouble( "low" ) );
			q.setClose( rs.getDouble( "close" ) );
			return q;
		}, symbol, date );
		return list.isEmpty() ? null : list.get( 0 );
	}
}
