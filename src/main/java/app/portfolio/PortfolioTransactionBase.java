/*
 * Holds the five values a portfolio row is built from (quantity, symbol, date, price and cost
 * basis) in final fields that the constructor sets once. Every figure a row shows comes from the
 * abstract getters that subclasses supply. The three SortableRow answers are fixed here: a row is
 * never a subtotal, it is hidden exactly when the subclass reports itself empty, and its row type
 * is the subclass's position type.
 */
package app.portfolio;

import java.util.Date;

import com.sme.base.CurrencyCode;
import com.sme.base.Money;

/**
 * A portfolio entry as a row of values: quantity, price, cost and the figures that follow.
 */
public abstract class PortfolioTransactionBase implements SortableRow
{
    /**
     * These fields are set only in the constructor, but the abstract getters are not tied to them,
     * so each subclass decides whether its getters return these values.
     */
    protected final Money quantity;
    protected final String symbol;
    protected final Date date;
    protected final Money price;
    protected final Money costBasis;

    /**
     * The constructor stores the references as given, with no null checks and no copies, so the
     * caller's mutable Date stays shared with this row.
     */
    protected PortfolioTransactionBase(Money quantity, String symbol, Date date, Money price, Money costBasis) {
        this.quantity = quantity;
        this.symbol = symbol;
        this.date = date;
        this.price = price;
        this.costBasis = costBasis;
    }

    public abstract RowType getPositionType();
    protected abstract Money getZeroMoney();
    protected abstract Money getZeroMoneyValue();
    public abstract String getSymbol();
    public abstract String getSymbolName();
    public abstract Money getQuantity();
    public abstract CurrencyCode getCurrencyCode();
    public abstract Money getPrice();
    public abstract Money getCostBasis();
    public abstract Money getMarketValue();
    public abstract Money getGain();
    public abstract Integer getItemId();
    public abstract Long getPortfolioId();
    public abstract Date getOpenDate();
    public abstract Money getDayChange();
    public abstract Money getDayChangePercent();
    public abstract Money getGainPercent();
    public abstract Money getDividends();
    public abstract Money getTotalFees();
    public abstract Money getRealizedGain();
    public abstract Date getCloseDate();
    public abstract Money getAveragePrice();
    public abstract Money getLastPrice();
    public abstract Money getPreviousClose();
    public abstract Money getTotalCost();
    public abstract Money getTotalValue();
    public abstract Money getTotalReturn();
    /**
     * This drives isHidden below: a subclass that returns true here keeps its row out of view.
     */
    protected abstract boolean isEmpty();

    @Override public boolean isSubtotal() { return false; }
    @Override public boolean isHidden() { return isEmpty(); }
    @Override public RowType getRowType() { return getPositionType(); }
}
