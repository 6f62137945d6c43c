/*
 * Keeps one price alert as a stored record: a symbol, the name of a quote column, an operator
 * string, a Money threshold and a comment. toMap and fromMap move the six fields to and from JSON
 * under fixed keys through Converter. duplicate copies the base record state with copy and then
 * each field. The alert's own DAO comes from the store.
 */
package app.portfolio;

import com.google.gson.JsonObject;

import com.sme.base.Money;

import java.util.Date;

/**
 * A price alert on a symbol: a column of the symbol's quote compared with a value.
 */
public class Alert extends Record {
	/**
	 * Defaults to the moment the object is made; fromMap replaces it.
	 */
	private Date dateAdded = new Date();

	/**
	 * The alert dialog writes a TransactionColumn name here.
	 */
	private String column;

	private String comment;

	/**
	 * The alert dialog stores ">=" or "<=" here.
	 */
	private String comparison;

	private String symbol;

	/**
	 * Zero until a value is set or parsed.
	 */
	private Money value = Money.ZERO;

	public Date getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded( Date dateAdded ) {
		this.dateAdded = dateAdded;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn( String column ) {
		this.column = column;
	}

	public String getComment() {
		return comment;
	}

	public void setComment( String comment ) {
		this.comment = comment;
	}

	public String getComparison() {
		return comparison;
	}

	public void setComparison( String comparison ) {
		this.comparison = comparison;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol( String symbol ) {
		this.symbol = symbol;
	}

	public Money getValue() {
		return value;
	}

	public void setValue( Money value ) {
		this.value = value;
	}

	@Override
	public JsonObject toMap() {
		final JsonObject map = super.toMap();
		// The key is "date_added", not the field name; fromMap reads the same key, so the two must
		// change together.
		map.addProperty( "date_added", Converter.format( dateAdded ) );
		map.addProperty( "column", column );
		map.addProperty( "comment", comment );
		map.addProperty( "comparison", comparison );
		map.addProperty( "symbol", symbol );
		map.addProperty( "value", Converter.format( value ) );
		return map;
	}

	@Override
	public void fromMap( JsonObject json ) {
		super.fromMap( json );
		// Every field is replaced with what Converter parses, so a key absent from the JSON does
		// not keep the old value.
		dateAdded = Converter.parseDate( json.get( "date_added" ) );
		column = Converter.parseString( json.get( "column" ) );
		comment = Converter.parseString( json.get( "comment" ) );
		comparison = Converter.parseString( json.get( "comparison" ) );
		symbol = Converter.parseString( json.get( "symbol" ) );
		value = Converter.parseMoney( json.get( "value" ) );
	}

	@Override
	public ItemView getItemView() {
		return getStore().getAlertDao();
	}

	@Override
	public Record duplicate() {
		// copy fills the base record state of the new Alert; the fields are then assigned by
		// reference, so the copy shares this alert's Date object.
		final Alert a = (Alert) copy( new Alert() );
		a.dateAdded = dateAdded;
		a.column = column;
		a.comment = comment;
		a.comparison = comparison;
		a.symbol = symbol;
		a.value = value;
		return a;
	}
}
