/*
 * Turns one alerts row into an Alert: the store's schema creates the object, the DAO's readRow
 * fills the shared columns, then the alert columns written by AlertDao are read back.
 */
package app.portfolio;

import com.sme.base.Money;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class AlertRowMapper implements RowMapper {
	final AlertDao dao;

	protected AlertRowMapper( AlertDao dao ) {
		this.dao = dao;
	}

	public Alert mapRow( ResultSet rs, int rowNum ) throws SQLException {
		final Alert obj = dao.getStore().getSchema().createAlert();
		dao.readRow( obj, rs, rowNum );
		// A null date_added makes getTime throw here.
		obj.setDateAdded( new Date( rs.getTimestamp( "date_added" ).getTime() ) );
		obj.setColumn( rs.getString( "column" ) );
		obj.setComment( rs.getString( "comment" ) );
		obj.setComparison( rs.getString( "comparison" ) );
		obj.setSymbol( rs.getString( "symbol" ) );
		obj.setValue( new Money( rs.getBigDecimal( "value" ) ) );
		return obj;
	}

	@Override
	public Object mapRowObject( ResultSet rs, int rowNum ) throws SQLException {
		return mapRow( rs, rowNum );
	}
}
