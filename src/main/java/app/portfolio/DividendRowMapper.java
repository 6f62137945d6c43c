/*
 * Rebuilds a Distribution from one historical_dividends row, reading back the columns DividendDao
 * writes plus the generated id.
 */
package app.portfolio;

import com.sme.base.Money;
import com.sme.base.QuoteProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DividendRowMapper implements RowMapper {
	final DividendDao dao;

	protected DividendRowMapper( DividendDao dao ) {
		this.dao = dao;
	}

	public Distribution mapRow( ResultSet rs, int rowNum ) throws SQLException {
		final Distribution p = new Distribution();
		p.setId( rs.getLong( "id" ) );
		p.setSymbol( rs.getString( "symbol" ) );
		p.setQuoteDate( rs.getDate( "quote_date" ) );
		// The stored text must be the name of a QuoteProvider constant; otherwise valueOf throws
		// IllegalArgumentException.
		p.setProvider( QuoteProvider.valueOf( rs.getString( "provider" ) ) );
		p.setDividend( new Money( rs.getBigDecimal( "dividend" ) ) );
		p.setPayableDate( rs.getDate( "payable_date" ) );
		p.setLastVerifiedAt( rs.getTimestamp( "last_verified_at" ) );
		return p;
	}

	@Override
	public Object mapRowObject( ResultSet rs, int rowNum ) throws SQLException {
		return mapRow( rs, rowNum );
	}
}
