/*
 * Plain data holder for one distribution record: its symbol, quote date, amount per share,
 * provider, payable date and last verification time. getDate and getAmountPerShare return the same
 * values as getQuoteDate and getDividend.
 */
package app.portfolio;

import com.sme.base.Money;
import com.sme.base.QuoteProvider;

import java.util.Date;

/**
 * A stored distribution of a symbol: its date, the amount per share and where it came from.
 */
public class Distribution {
	private long id;

	private String symbol;

	private Date quoteDate;

	private QuoteProvider provider;

	private Money dividend;

	private Date payableDate;

	/**
	 * When the record was last checked; null until set.
	 */
	private Date lastVerifiedAt;

	public void setId( long id ) {
		this.id = id;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol( String symbol ) {
		this.symbol = symbol;
	}

	public Date getQuoteDate() {
		return quoteDate;
	}

	public void setQuoteDate( Date quoteDate ) {
		this.quoteDate = quoteDate;
	}

	public Date getDate() {
		return getQuoteDate();
	}

	public QuoteProvider getProvider() {
		return provider;
	}

	public void setProvider( QuoteProvider provider ) {
		this.provider = provider;
	}

	public Money getDividend() {
		return dividend;
	}

	public void setDividend( Money dividend ) {
		this.dividend = dividend;
	}

	/**
	 * Returns the same Money object as getDividend, read as the amount per share.
	 */
	public Money getAmountPerShare() {
		return getDividend();
	}

	public Date getPayableDate() {
		return payableDate;
	}

	public void setPayableDate( Date payableDate ) {
		this.payableDate = payableDate;
	}

	public Date getLastVerifiedAt() {
		return lastVerifiedAt;
	}

	public void setLastVerifiedAt( Date lastVerifiedAt ) {
		this.lastVerifiedAt = lastVerifiedAt;
	}
}
