/*
 * A blank transaction row that meets the PortfolioTransactionBase contract without carrying data.
 * Its constructor passes Money.EMPTY, two nulls and two Money.ZERO values to the base, and its
 * position type is RowType.EMPTY. Each value accessor returns null and isEmpty reports true.
 * Comparison puts it before marker rows and after every other row.
 */
package app.portfolio;

import com.sme.base.CurrencyCode;
import com.sme.base.Money;

import java.util.Date;

/**
 * Empty placeholder entry; its value accessors return null.
 */
public class EmptyPortfolioTransaction extends PortfolioTransactionBase {

    public EmptyPortfolioTransaction() {
        super( Money.EMPTY, null, null, Money.ZERO, Money.ZERO );
    }

    @Override
    public RowType getPositionType() {
        return RowType.EMPTY;
    }

    @Override
    public int compareTo(SortableRow tx) {
        // An EmptyTransactionMarker argument gives -1, so this row sorts before it. Any other
        // argument gives 1, so this row sorts after it. Zero is never returned.
        return (tx instanceof EmptyTransactionMarker) ? -1 : 1;
    }

    @Override
    public String toString() {
        return "empty";
    }

    /**
     * The zero-value hooks return Money.ZERO, while the value accessors below return null.
     */
    @Override protected Money getZeroMoney() {return Money.ZERO;}
    @Override protected Money getZeroMoneyValue() {return Money.ZERO;}

    /**
     * Code that reads this row must expect null, not zero, from each of these accessors.
     */
    @Override public String getSymbol() { return null; }
    @Override public String getSymbolName() { return null; }
    @Override public Money getQuantity() { return null; }
    @Override public CurrencyCode getCurrencyCode() { return null; }
    @Override public Money getPrice() { return null; }
    @Override public Money getCostBasis() { return null; }
    @Override public Money getMarketValue() { return null; }
    @Override public Money getGain() { return null; }
    @Override public Integer getItemId() { return null; }
    @Override public Long getPortfolioId() { return null; }
    @Override public Date getOpenDate() { return null; }
    @Override public Money getDayChange() { return null; }
    @Override public Money getDayChangePercent() { return null; }
    @Override public Money getGainPercent() { return null; }
    @Override public Money getDividends() { return null; }
    @Override public Money getTotalFees() { return null; }
    @Override public Money getRealizedGain() { return null; }
    @Override public Date getCloseDate() { return null; }
    @Override public Money getAveragePrice() { return null; }
    @Override public Money getLastPrice() { return null; }
    @Override public Money getPreviousClose() { return null; }
    @Override public Money getTotalCost() { return null; }
    @Override public Money getTotalValue() { return null; }
    @Override public Money getTotalReturn() { return null; }

    @Override protected boolean isEmpty() { return true; }
}
