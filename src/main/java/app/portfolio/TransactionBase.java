/*
 * Holds the stored fields of a portfolio transaction with their defaults, and moves them between
 * objects and JSON. toMap and fromMap each call the superclass first, then write or read the
 * fields under snake_case keys through Converter. The three long ids are left out of the map, so
 * they carry over only through copyInto and count only in equals and hashCode. copyInto, which
 * copy delegates to, assigns every field, ids included, into another TransactionBase. The setters
 * for symbolName, comment and cashAffected turn null into a default.
 */
package app.portfolio;

import com.google.gson.JsonObject;

import com.sme.base.Currency;
import com.sme.base.Money;

import java.util.Date;

/**
 * Base class with fields for JSON de-/serialization and copy methods, as well as field access.
 */
public abstract class TransactionBase extends Record {

	protected String            symbol                     = "";
	protected String            symbolName                 = "";
	protected String            comment                    = "";
	/**
	 * Has no default: it stays null until it is set or read by fromMap. toMap calls name() on it,
	 * so it must be set before serializing.
	 */
	protected TransactionType2 transactionType;
	protected Date			transactionDate			   	= new Date();
	protected Money				shares					   	= Money.ZERO;
	protected Money				sharePrice 			   		= Money.ZERO;
    protected Currency        currency         = Currency.USD;
	protected Money				costs 						= Money.ZERO;
	protected Money				fees 					   	= Money.ZERO;
	protected Money				amount               		= Money.ZERO;
	protected Money				total               		= Money.ZERO;
	/**
	 * Defaults to one, the neutral factor for a rate, while the other Money fields start at zero.
	 */
	protected Money				rate 				       	= Money.ONE;
	/**
	 * Is a Boolean object rather than a primitive, but the default and setCashAffected keep it
	 * true unless false is set explicitly.
	 */
	protected Boolean			cashAffected               	= true;	// defaults to true
	protected Money				divPerShare                	= Money.ZERO;
	protected Money				divSharesAffected          	= Money.ZERO;
	/**
	 * Unlike symbol, symbolName and comment, description and brokerageId start as null, and their
	 * setters store null as given.
	 */
	protected String			description;
	protected String			brokerageId;
	/**
	 * The three ids default to -1 and are neither written by toMap nor read by fromMap. In this
	 * class only copyInto, equals and hashCode use them.
	 */
	protected long				folderId                   	= -1L;
	protected long				portfolioItemId            	= -1L;
	protected long				portfolioTransactionId     	= -1L;

	/**
	 * Convert entity to JSON object map.
	 * @return JSON representation
	 */
	@Override
	public JsonObject toMap() {
		// Starts from the superclass map, so the base record's properties and these transaction
		// properties end up in one JsonObject.
		JsonObject map = super.toMap();
        map.addProperty("symbol", symbol);
        map.addProperty("symbol_name", symbolName);
        // Throws NullPointerException if transactionType was never set, since name() is called on
        // it.
        map.addProperty("trans_type", transactionType.name());
        map.addProperty("trans_date", Converter.format(transactionDate));
        map.addProperty("shares", Converter.format(shares));
        map.addProperty("share_price", Converter.format(sharePrice));
        map.addProperty("currency", currency.toString());
        map.addProperty("costs", Converter.format(costs));
        map.addProperty("fees", Converter.format(fees));
        map.addProperty("amount", Converter.format(amount));
        map.addProperty("total", Converter.format(total));
        map.addProperty("rate", Converter.format(rate));
        // Reads through the getter. The setter and the field default keep the value non-null, so a
        // boolean is written.
        map.addProperty("cash_affected", getCashAffected());
        map.addProperty("div_per_share", Converter.format(divPerShare));
        map.addProperty("div_shares_affected", Converter.format(divSharesAffected));
        map.addProperty("description", description);
        map.addProperty("comment", comment);
        map.addProperty("brokerage_id", brokerageId);
		// folderId, portfolioItemId and portfolioTransactionId are absent here. After a toMap then
		// fromMap round trip they keep whatever the receiving object already held.
		return map;
	}

	/**
	 * Initialize entity with JSON object map.
	 * @param json JSON representation
	 */
	@Override
	public void fromMap(JsonObject json) {
		super.fromMap(json);
        symbol = Converter.parseString(json.get("symbol"));
        symbolName = Converter.parseString(json.get("symbol_name"));
        // Requires a trans_type entry whose string matches a TransactionType2 constant. A missing
        // key makes json.get return null and getAsString throw; an unknown name makes valueOf
        // throw IllegalArgumentException.
        transactionType = TransactionType2.valueOf(json.get("trans_type").getAsString());
        transactionDate = Converter.parseDate(json.get("trans_date"));
        // Shares are read with parseQuantity, while the other Money fields use parseMoney.
        shares = Converter.parseQuantity(json.get("shares"));
        sharePrice = Converter.parseMoney(json.get("share_price"));
        currency = Converter.parseCurrency(json.get("currency"));
        costs = Converter.parseMoney(json.get("costs"));
        fees = Converter.parseMoney(json.get("fees"));
        amount = Converter.parseMoney(json.get("amount"));
        total = Converter.parseMoney(json.get("total"));
        rate = Converter.parseMoney(json.get("rate"));
        // Routed through the setter so that a null result from parseBoolean becomes true, the
        // field's default.
        setCashAffected(Converter.parseBoolean(json.get("cash_affected")));
        divPerShare = Converter.parseMoney(json.get("div_per_share"));
        divSharesAffected = Converter.parseMoney(json.get("div_shares_affected"));
        description = Converter.parseString(json.get("description"));
        comment = Converter.parseString(json.get("comment"));
        // Every key except trans_type goes through a Converter parse method, so a missing or null
        // entry is handled by Converter.
        brokerageId = Converter.parseString(json.get("brokerage_id"));
	}

	/**
	 * Copy this object's data into given object.
	 * 
	 * @param e target object
	 */
	public TransactionBase copyInto(Entity e) {
		// The superclass fields are copied first. The cast below then throws ClassCastException if
		// e is not a TransactionBase, after the superclass copy has already changed e.
		super.copy(e);
		TransactionBase m = (TransactionBase)e;
		m.symbol = symbol;
		m.symbolName = symbolName;
		m.transactionType = transactionType;
		// Only references are assigned, so source and target share the same Date object; changing
		// that Date through either one shows in both.
		m.transactionDate = transactionDate;
		m.shares = shares;
		m.sharePrice = sharePrice;
		m.currency = currency;
		m.costs = costs;
		m.fees = fees;
		m.amount = amount;
		m.total = total;
		m.rate = rate;
		m.cashAffected = cashAffected;
		m.divPerShare = divPerShare;
		m.divSharesAffected = divSharesAffected;
		m.description = description;
		m.comment = comment;
		m.brokerageId = brokerageId;
		m.folderId = folderId;
		m.portfolioItemId = portfolioItemId;
		m.portfolioTransactionId = portfolioTransactionId;
		// Returns the same object that was passed in as e, now typed as TransactionBase.
		return m;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbolName() {
		return symbolName;
	}

	public void setSymbolName(String symbolName) {
		// Null becomes the empty string, so after this setter getSymbolName never returns null.
		if (symbolName == null) {
			this.symbolName = "";
		} else {
			this.symbolName = symbolName;
		}
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// As with symbolName, null is stored as the empty string.
		if (comment != null) {
			this.comment = comment;
		} else {
			this.comment = "";
		}
	}

	public TransactionType2 getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType2 transactionType) {
		this.transactionType = transactionType;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public Money getShares() {
		return shares;
	}

	public void setShares(Money shares) {
		this.shares = shares;
	}

	public Money getSharePrice() {
		return sharePrice;
	}

	public void setSharePrice(Money sharePrice) {
		this.sharePrice = sharePrice;
	}

    public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public Money getCosts() {
		return costs;
	}

	public void setCosts(Money costs) {
		this.costs = costs;
	}

	public Money getFees() {
		return fees;
	}

	public void setFees(Money fees) {
		this.fees = fees;
	}

	public Money getAmount() {
		return amount;
	}

	public void setAmount(Money amount) {
		this.amount = amount;
	}

	public Money getTotal() {
		return total;
	}

	public void setTotal(Money total) {
		this.total = total;
	}

	public Money getRate() {
		return rate;
	}

	public void setRate(Money rate) {
		this.rate = rate;
	}

	public Money getDivPerShare() {
		return divPerShare;
	}

	public void setDivPerShare(Money divPerShare) {
		this.divPerShare = divPerShare;
	}

	public Money getDivSharesAffected() {
		return divSharesAffected;
	}

	public void setDivSharesAffected(Money divSharesAffected) {
		this.divSharesAffected = divSharesAffected;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBrokerageId() {
		return brokerageId;
	}

	public void setBrokerageId(String brokerageId) {
		this.brokerageId = brokerageId;
	}

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public long getPortfolioItemId() {
		return portfolioItemId;
	}

	public void setPortfolioItemId(long portfolioItemId) {
		this.portfolioItemId = portfolioItemId;
	}

	public long getPortfolioTransactionId() {
		return portfolioTransactionId;
	}

	public void setPortfolioTransactionId(long portfolioTransactionId) {
		this.portfolioTransactionId = portfolioTransactionId;
	}

	public Boolean getCashAffected() {
		return cashAffected;
	}

	public void setCashAffected(Boolean cashAffected) {
		this.cashAffected = cashAffected;
		// The argument is stored first and then replaced by true when it is null, so the field is
		// never null after this call.
		if (cashAffected == null) {
			this.cashAffected = true;	// defaults to true
		}
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the superclass hash and folds in each field with the multiplier 31; null
		// fields contribute 0.
		int result = super.hashCode();
		result = prime * result
				+ ((amount == null) ? 0 : amount.hashCode());
		result = prime * result + ((brokerageId == null) ? 0 : brokerageId.hashCode());
		result = prime * result + ((cashAffected == null) ? 0 : cashAffected.hashCode());
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + ((costs == null) ? 0 : costs.hashCode());
		result = prime * result + ((currency == null) ? 0 : currency.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((divPerShare == null) ? 0 : divPerShare.hashCode());
		result = prime * result + ((divSharesAffected == null) ? 0 : divSharesAffected.hashCode());
		result = prime * result + ((fees == null) ? 0 : fees.hashCode());
		// A long is folded to an int by XORing its high and low halves. The default -1L gives
		// 0xFFFFFFFFFFFFFFFF XOR 0x00000000FFFFFFFF, whose low 32 bits are 0, so an unset id adds
		// nothing beyond the multiplication.
		result = prime * result + (int) (folderId ^ (folderId >>> 32));
		result = prime * result + (int) (portfolioItemId ^ (portfolioItemId >>> 32));
		result = prime * result + (int) (portfolioTransactionId ^ (portfolioTransactionId >>> 32));
		result = prime * result + ((rate == null) ? 0 : rate.hashCode());
		result = prime * result + ((sharePrice == null) ? 0 : sharePrice.hashCode());
		result = prime * result + ((shares == null) ? 0 : shares.hashCode());
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		result = prime * result + ((symbolName == null) ? 0 : symbolName.hashCode());
		result = prime * result + ((total == null) ? 0 : total.hashCode());
		result = prime * result + ((transactionDate == null) ? 0 : transactionDate.hashCode());
		result = prime * result + ((transactionType == null) ? 0 : transactionType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity shortcut: the same object is equal without comparing any fields.
		if (this == obj)
			return true;
		// The superclass comparison runs before the class check, so the inherited fields must
		// match first.
		if (!super.equals(obj))
			return false;
		// Requires an exact class match, so instances of two different subclasses are never equal,
		// even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		TransactionBase other = (TransactionBase)obj;
		// Money fields are compared with isEqualTo, strings and the Date with equals, and currency
		// and transactionType by reference with !=.
		if (amount == null) {
			if (other.amount != null)
				return false;
		} else if (!amount.isEqualTo(other.amount))
			return false;
		if (brokerageId == null) {
			if (other.brokerageId != null)
				return false;
		} else if (!brokerageId.equals(other.brokerageId))
			return false;
		if (cashAffected == null) {
			if (other.cashAffected != null)
				return false;
		} else if (!cashAffected.equals(other.cashAffected))
			return false;
		if (comment == null) {
			if (other.comment != null)
				return false;
		} else if (!comment.equals(other.comment))
			return false;
		if (costs == null) {
			if (other.costs != null)
				return false;
		} else if (!costs.isEqualTo(other.costs))
			return false;
		if (currency != other.currency)
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (divPerShare == null) {
			if (other.divPerShare != null)
				return false;
		} else if (!divPerShare.isEqualTo(other.divPerShare))
			return false;
		if (divSharesAffected == null) {
			if (other.divSharesAffected != null)
				return false;
		} else if (!divSharesAffected.isEqualTo(other.divSharesAffected))
			return false;
		if (fees == null) {
			if (other.fees != null)
				return false;
		} else if (!fees.isEqualTo(other.fees))
			return false;
		if (folderId != other.folderId)
			return false;
		if (portfolioItemId != other.portfolioItemId)
			return false;
		if (portfolioTransactionId != other.portfolioTransactionId)
			return false;
		if (rate == null) {
			if (other.rate != null)
				return false;
		} else if (!rate.isEqualTo(other.rate))
			return false;
		if (sharePrice == null) {
			if (other.sharePrice != null)
				return false;
		} else if (!sharePrice.isEqualTo(other.sharePrice))
			return false;
		if (shares == null) {
			if (other.shares != null)
				return false;
		} else if (!shares.isEqualTo(other.shares))
			return false;
		if (symbol == null) {
			if (other.symbol != null)
				return false;
		} else if (!symbol.equals(other.symbol))
			return false;
		if (symbolName == null) {
			if (other.symbolName != null)
				return false;
		} else if (!symbolName.equals(other.symbolName))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.isEqualTo(other.total))
			return false;
		if (transactionDate == null) {
			if (other.transactionDate != null)
				return false;
		} else if (!transactionDate.equals(other.transactionDate))
			return false;
		if (transactionType != other.transactionType)
			return false;
		return true;
	}

	/**
	 * Copies all data from this Model into the given Model
	 * @param e destination of the copy
	 */
	@Override
	public Entity copy(Entity e) {
		// Delegates to copyInto, so an override of copyInto also changes what copy does.
		return copyInto(e);
	}
}
