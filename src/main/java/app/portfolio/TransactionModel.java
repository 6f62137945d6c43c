package app.portfolio;

import com.sme.base.DateUtils;
import com.sme.base.Money;

import java.text.SimpleDateFormat;

/**
 * Portfolio transaction with derived amounts and readable descriptions.
 */
public class TransactionModel extends TransactionBase implements SecurityRecord, Row {

	/**
	 * Set only by copyTransaction, where it points at the transaction that was copied; copyInto
	 * does not carry it over.
	 */
	private TransactionModel parent = null;
	/**
	 * Month abbreviation, unpadded day and four-digit year in the default locale; shared by every
	 * describe and export call.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

	@Override
	public String toString() {
		return "TransactionModel [\n  symbol=" + symbol + ",\n  symbolName=" + symbolName + ",\n  comment=" + comment + ",\n  transactionType="
				+ transactionType + ",\n  transactionDate=" + transactionDate + ",\n  shares=" + shares + ",\n  sharePrice=" + sharePrice
				+ ",\n  currency=" + currency + ",\n  costs=" + costs + ",\n  fees=" + fees + ",\n  amount=" + amount + ",\n  total=" + total + ",\n  rate=" + rate
				+ ",\n  cashAffected=" + cashAffected + ",\n  divPerShare=" + divPerShare + ",\n  divSharesAffected=" + divSharesAffected
				+ ",\n  description=" + description + ",\n  brokerageId=" + brokerageId + ",\n  folderId=" + folderId + ",\n  portfolioItemId=" + portfolioItemId
				+ ",\n  portfolioTransactionId=" + portfolioTransactionId + ",\n  displayable=" + displayable + ",\n  dbutil=" + dbutil + ",\n  id=" + id
				+ ",\n  position=" + position + ",\n  uuid=" + uuid
				+ ",\n  syncIgnore=" + syncIgnore + ",\n  syncUpdatedAt=" + syncUpdatedAt + ",\n  syncDeletedAt=" + syncDeletedAt + ",\n  syncPositionUpdatedAt=" + syncPositionUpdatedAt + "]";
	}

	public TransactionModel() {
	}

	public void setParent(TransactionModel p) {
		this.parent = p;
	}

	public TransactionModel getParent() {
		return parent;
	}

	public TransactionModel copyTransaction() {
		TransactionModel t = new TransactionModel();
		t.setParent(this);
		// copyInto copies every base field but not parent, so the link set above survives the
		// copy.
		return (TransactionModel) copyInto(t);
	}

	public PortfolioTransactionDao getPortfolioTransactionDao() {
		return getStore().getPortfolioTransactionDao();
	}

	@Override
	public int compareTo(SortableRow another) {
		// Both sides are cast to TransactionModel, so comparing against any other SortableRow
		// throws ClassCastException.
		DateTime2 thisTransactionDate = new DateTime2(this.getTransactionDate());
		DateTime2 otherTransactionDate = new DateTime2(((TransactionModel)another).getTransactionDate());
		// If calendar day equals calendar day...
		if (DateUtils.isSameDay(thisTransactionDate, otherTransactionDate)) {
			// ...order by transaction type first.
			int result = this.getTransactionType().compareOrder(((TransactionModel)another).getTransactionType());
			// If transaction type is the same, compare shares.
			if (result == 0) {
				result = Money.compare(this.getShares(), ((TransactionModel)another).getShares()) * -1; // sort reverse quantity manually
			}
			return result;
		} else {
			// Transactions on different days sort chronologically.
			return thisTransactionDate.compareTo(otherTransactionDate);
		}
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	/**
	 * Returns one divided by the rate, or zero if the rate is not positive
	 * @return reciprocal of rate
	 */
	public Money getInverseRate() {
		// Division happens only for a positive rate. A rate of 4 gives 0.25, while zero or a
		// negative rate gives zero.
		if (this.getRate().isPositive()) {
			return Money.ONE.divide(this.getRate());
		} else {
			return Money.ZERO;
		}
	}

	/**
	 * Returns the total amount adjusted by positive/negative rate
	 * @return total amount adjusted by rate
	 */
	public Money getAdjustedTotal() {
		// Any non-zero rate is applied, including a negative one. Total 100 at rate 1.1 gives 110,
		// and a zero rate returns the total unchanged.
		if (this.getRate().isNotEqualTo(Money.ZERO)) {
			return this.getTotal().multiply(this.getRate());
		} else {
			return this.getTotal();
		}
	}

	/**
	 * Returns the amount adjusted by positive rate
	 * @return amount adjusted by rate
	 */
	public Money getAdjustedAmount() {
		// Only a positive rate is applied here; a zero or negative rate returns the raw amount.
		// Costs, fees and total apply negative rates as well.
		if (this.getRate().isGreaterThan(Money.ZERO)) {
			return this.getAmount().multiply(this.getRate());
		} else {
			return this.getAmount();
		}
	}

	/**
	 * Returns the costs adjusted by positive/negative rate
	 * @return costs adjusted by rate
	 */
	public Money getAdjustedCosts() {
		if (this.getRate().isNotEqualTo(Money.ZERO)) {
			return this.getCosts().multiply(this.getRate());
		} else {
			return this.getCosts();
		}
	}

	/**
	 * Returns the fees adjusted by positive/negative rate
	 * @return fees adjusted by rate
	 */
	public Money getAdjustedFees() {
		if (this.getRate().isNotEqualTo(Money.ZERO)) {
			return this.getFees().multiply(this.getRate());
		} else {
			return this.getFees();
		}
	}

	/**
	 * Returns the positive/negative amount depending on transaction type. The rate does not get applied.
	 * <p>
	 * I like to think of this as "Amount of Cash affected".
	 * @return signed amount
	 */
	public Money getSignedAmount() {
		// Outgoing cash types flip the sign. Every other type, including share transfers, splits
		// and corporate actions, keeps the stored sign.
		switch (this.getTransactionType()) {
		case BUY:
		case CASH_OUT:
		case COVER_SHORT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
			return this.getAmount().negate();
		default:
			return this.getAmount();
		}
	}

	/**
	 * Returns the positive/negative amount adjusted by rate, depending on transaction type.
	 * <p>
	 * I like to think of this as "Amount of Cash affected".
	 * @return signed adjusted amount
	 */
	public Money getSignedAdjustedAmount() {
		switch (this.getTransactionType()) {
		case BUY:
		case CASH_OUT:
		case COVER_SHORT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
			return this.getAdjustedAmount().negate();
		default:
			return this.getAdjustedAmount();
		}
	}

	/**
	 * Returns the market value of a Transaction: the total for cash types,
	 * otherwise share price times shares times the currency factor.
	 * @return market value of transaction
	 */
	public Money getMarketValue() {
		// Cash-only types report the stored total. Share types use price × shares × the currency
		// factor, so 10 shares at 2.50 with a factor of 1 gives 25.
		switch (this.getTransactionType()) {
		case CASH_OUT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
		case CASH_IN:
		case DIVIDEND:
		case RETURN_OF_CAPITAL:
		case CAPGAIN:
		case INTEREST_IN:
		case OTHER_IN:
			return this.getTotal();
		default:
			return this.getSharePrice().multiply(this.getShares()).multiply(this.getCurrency().getFactor());
		}
	}

	/**
	 * Returns the Cash flow of a Transaction
	 * <p>
	 * I like to think of this as "Cash flow affected".
	 * @return signed cash flow
	 */
	public Money getCashFlow() {
		// Outgoing types, now including SHARES_OUT, take costs and fees off the total: a BUY total
		// of 1000 with costs 5 and fees 2 gives 993. Incoming types add them, so the same numbers
		// give 1007. Unlisted types give zero.
		switch (this.getTransactionType()) {
		case BUY:
		case CASH_OUT:
		case COVER_SHORT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
		case SHARES_OUT:
			return this.getTotal().subtract(this.getCosts()).subtract(this.getFees());
		case CASH_IN:
		case DIVIDEND:
		case RETURN_OF_CAPITAL:
		case CAPGAIN:
		case INTEREST_IN:
		case OTHER_IN:
		case SELL:
		case CAPGAIN_REINVEST:
		case DIVIDEND_REINVEST:
		case INTEREST_IN_REINVEST:
		case RETURN_OF_CAPITAL_REINV:
		case SELL_SHORT:
		case SHARES_IN:
			return this.getTotal().add(this.getCosts()).add(this.getFees());
		default:
			return Money.ZERO;
		}
	}

	/**
	 * Returns the total of a Transaction, negated for outgoing types
	 * @return signed total
	 */
	public Money getSignedTotal() {
		switch (this.getTransactionType()) {
		case BUY:
		case CASH_OUT:
		case COVER_SHORT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
			return this.getTotal().negate();
		default:
			return this.getTotal();
		}
	}

	/**
	 * Returns the total of a Transaction adjusted by rate, negated for outgoing types
	 * @return signed total adjusted by rate
	 */
	public Money getSignedAdjustedTotal() {
		switch (this.getTransactionType()) {
		case BUY:
		case CASH_OUT:
		case COVER_SHORT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
			return this.getAdjustedTotal().negate();
		default:
			return this.getAdjustedTotal();
		}
	}

	/**
	 * Returns the Cash change of a Transaction including costs and fees
	 * <p>
	 * I like to think of this as "Cash in Transaction affected".
	 * @return net cash change
	 */
	public Money getNetCashChange() {
		// Share purchases add costs and fees to the market value: 10 shares at 100 with costs 5
		// and fees 2 give 1007. Cash-only types work from amount, not market value, and incoming
		// types subtract instead. Unlisted types such as splits return the bare market value.
		switch (this.getTransactionType()) {
		case BUY:
		case COVER_SHORT:
		case SHARES_OUT:
			return this.getMarketValue().add(this.getCosts()).add(this.getFees());
		case CASH_OUT:
		case INTEREST_OUT:
		case OTHER_OUT:
		case FEES:
			return this.getAmount().add(this.getCosts()).add(this.getFees());
		case CASH_IN:
		case DIVIDEND:
		case RETURN_OF_CAPITAL:
		case CAPGAIN:
		case INTEREST_IN:
		case OTHER_IN:
			return this.getAmount().subtract(this.getCosts()).subtract(this.getFees());
		case SELL:
		case CAPGAIN_REINVEST:
		case DIVIDEND_REINVEST:
		case INTEREST_IN_REINVEST:
		case RETURN_OF_CAPITAL_REINV:
		case SELL_SHORT:
		case SHARES_IN:
			return this.getMarketValue().subtract(this.getCosts()).subtract(this.getFees());
		default:
			return this.getMarketValue();
		}
	}

	public String toExportString() {
		// Ten semicolon-separated fields in a fixed order; a null brokerageId or uuid is written
		// as the text null.
		return getSymbol() + ";" + getTransactionType().name() + ";" + TransactionModel.dateFormat.format(getTransactionDate())
				+ ";" + getShares() + ";" + getSharePrice() + ";" + getTotal() + ";" + getCashAffected() + ";" + getBrokerageId()
				+ ";" + getPortfolioTransactionId() + ";" + getUuid();
	}

	/**
	 * Describe the transaction in natural sentence.
	 * @param t the transaction
	 * @return long description
	 */
	public static String describe(TransactionModel t) {
		// Unlisted types return an empty string. Each sentence reads the fields that matter for
		// its type, so a wrong field on the model shows up in the text.
		switch (t.getTransactionType()) {
		case BUY:
			return "Bought " + t.getShares() + " of " + t.getSymbol() + " for " + t.getSharePrice() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case CASH_OUT:
			return "Cash in the amount of " + t.getTotal() + " withdrawn on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case COVER_SHORT:
			return "Covered " + t.getShares() + " of " + t.getSymbol() + " for " + t.getSharePrice() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case INTEREST_OUT:
        {
            String s = "Interest in the amount of " + t.getTotal() + " withdrawn on " + TransactionModel.dateFormat.format(t.getTransactionDate());
            // The symbol is appended only when it is non-empty, since interest may be booked
            // without a security.
            if (!StringUtil.isEmpty(t.getSymbol())) {
                s += " for " + t.getSymbol();
            }
            return s;
        }
		case OTHER_OUT:
			return "Other in the amount of " + t.getTotal() + " withdrawn on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case FEES:
			return "Fees in the amount of " + t.getTotal() + " paid on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case CASH_IN:
			return "Cash in the amount of " + t.getTotal() + " added on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case DIVIDEND:
			return "Cash Dividend of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for " + t.getSymbol() + " on "
					+ TransactionModel.dateFormat.format(t.getTransactionDate());
		case RETURN_OF_CAPITAL:
			return "Return of Capital of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for " + t.getSymbol() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case CAPGAIN:
			return "Capital Gain of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for " + t.getSymbol() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case INTEREST_IN:
        {
		    String s = "Interest in the amount of " + t.getTotal() + " received on " + TransactionModel.dateFormat.format(t.getTransactionDate());
            if (!StringUtil.isEmpty(t.getSymbol())) {
                s += " for " + t.getSymbol();
            }
			return s;
        }
		case OTHER_IN:
			return "Other in the amount of " + t.getTotal() + " received on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case SHARES_OUT:
			return "Transferred out " + t.getShares() + " shares of " + t.getSymbol() + " at " + t.getSharePrice() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case SELL:
			return "Sold " + t.getShares() + " of " + t.getSymbol() + " for " + t.getSharePrice() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case CAPGAIN_REINVEST:
			return "Capital Gain of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for " + t.getSymbol() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate())
			+ " reinvested at " + t.getSharePrice() + " for " + t.getShares();
		case DIVIDEND_REINVEST:
			return "Dividend of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for " + t.getSymbol() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate())
			+ " reinvested at " + t.getSharePrice() + " for " + t.getShares();
		case INTEREST_IN_REINVEST:
			return "Interest of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for "
					+ t.getSymbol() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate())
					+ " reinvested at " + t.getSharePrice() + " for " + t.getShares();
		case RETURN_OF_CAPITAL_REINV:
			return "Return of Capital of " + t.getTotal() + " (" + t.getDivPerShare() + "/share) for " + t.getSymbol() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate())
			+ " reinvested at " + t.getSharePrice() + " for " + t.getShares();
		case SELL_SHORT:
			return "Sold short " + t.getShares() + " of " + t.getSymbol() + " for " + t.getSharePrice() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case SHARES_IN:
			return "Received " + t.getShares() + " shares of " + t.getSymbol() + " at " + t.getSharePrice() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case SPLIT:
			// For splits the ratio is held in shares.
			return "Split with ratio of " + t.getShares() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		case CORP_ACTION:
			// For corporate actions the basis percentage is held in sharePrice and the share
			// percentage in shares.
			return "CorporateAction with basis percentage of " + t.getSharePrice() + " and share percentage of " + t.getShares() + " on " + TransactionModel.dateFormat.format(t.getTransactionDate());
		default:
			return "";
		}
	}

	@Override
	public ItemView getItemView() {
		return getPortfolioTransactionDao();
	}

	/**
	 * A duplicate keeps a parent link back to this instance.
	 */
	@Override
	public Record duplicate() {
		return copyTransaction();
	}

	//
	// the same fields under the names other callers use
	//

	public TransactionModel copy() { return copyTransaction(); }
	public java.util.Date getDate() { return getTransactionDate(); }
	public Money getPrice() { return getSharePrice(); }
	public Money getExchangeRate() { return getRate(); }
	public Boolean getUpdateCash() { return getCashAffected(); }
	public void setCommission(Money costs) { setCosts(costs); }
	public String getNotes() { return getComment(); }
	public long getLotId() { return getPortfolioItemId(); }
	public void setPositionId(long id) { setPortfolioItemId(id); }
	public void setOpenTransactionId(long id) { setPortfolioTransactionId(id); }
	public void setPortfolioId(long id) { setFolderId(id); }
	public Money getNetAmount() { return getSignedAmount(); }
	public Money computeAmount() { return getMarketValue(); }
	public Money computeTotal() { return getNetCashChange(); }
	public Money computeNetTotal() { return getNetCashChange(); }
	public String getEnteredSymbol() { return getSymbol(); }
	public void setNotes(String notes) { setComment(notes); }
	public Money getCharges() { return getFees(); }
	public void setCharges(Money fees) { setFees(fees); }
	public boolean isCashAffected() { return Boolean.TRUE.equals(getCashAffected()); }
	/** The entry's changed values are stored. */
	public void recalculate() { flush(); }

	private LotRecords records;

	public LotRecords getRecords() {
		if (records == null) {
			records = new LotRecords(this);
		}
		return records;
	}

	/** A copied or moved entry is stored. */
	public void initialize() { flush(); }

	// the names the portfolio actions use
	public TransactionType2 getType() { return getTransactionType(); }
	public void setType(TransactionType2 type) { setTransactionType(type); }
	public void setDate(java.util.Date date) { setTransactionDate(date); }
	public void setPrice(Money price) { setSharePrice(price); }
	public void setQuantity(Money shares) { setShares(shares); }
	/** The selected holding's quantity, a value of its own: the shares stay the entry's. */
	private Money positionQuantity;
	public void setPositionQuantity(Money quantity) { this.positionQuantity = quantity; }
	public void setCashManaged(Boolean cash) { setCashAffected(cash); }
	public void setHoldingId(long id) { setPortfolioItemId(id); }
	public void setLinkedId(long id) { setPortfolioTransactionId(id); }
}
