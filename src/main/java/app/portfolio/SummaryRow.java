package app.portfolio;

import java.util.Collections;
import java.util.List;

import com.sme.base.Money;

/**
 * The subtotal row of a portfolio: its cost and value are the sums of the holdings' cost and
 * value at their rates, so the holding's gain, percent and yield columns give the portfolio's
 * figures. Day change, income and year-to-date change are summed as well.
 */
public class SummaryRow extends Holding
{
    public SummaryRow(PortfolioModel portfolio) {
        setPortfolio(portfolio);
        positionType = RowType.EMPTY;
    }

    /** The row's returns and benchmark are read from the portfolio's store. */
    public void setPortfolio(PortfolioModel portfolio) {
        setAccount(portfolio);
        setStore(portfolio.getStore());
    }

    public void setLabel(String label) {
        setSymbol(label);
        setSymbolName(label);
    }

    /** Reads the portfolio again; the sums are taken on each read. */
    public void refresh() {
        reset();
    }

    /** The holdings that are summed. */
    protected List<Holding> rows() {
        return getAccount() == null ? Collections.<Holding>emptyList() : getAccount().getHoldings();
    }

    /** Cash added to the value and cost. */
    protected Money cash() {
        return Money.ZERO;
    }

    @Override public boolean isSubtotal() { return true; }
    @Override public Money getShares() { return Money.ONE; }

    /** The row has no share count of its own, so its shares cells stay blank. */
    @Override public Money getSignedQuantity() { return null; }
    @Override public Integer getQuantityInt() { return null; }
    @Override public Money getBaseValue() { return getCurrentPrice(); }
    @Override public Money getPurchaseValue() { return getPrice(); }
    @Override public Money getRate() { return Money.ONE; }

    @Override
    public Money getPrice() {
        Money sum = cash();
        for (Holding h : rows()) {
            sum = sum.add(h.getAdjustedCostValue());
        }
        return sum;
    }

    @Override
    public Money getCurrentPrice() {
        Money sum = cash();
        for (Holding h : rows()) {
            sum = sum.add(h.getValueAtRate());
        }
        return sum;
    }

    @Override
    public Money getDayChangeValue() {
        Money sum = Money.ZERO;
        for (Holding h : rows()) {
            sum = sum.add(h.getDayChangeValueAtRate());
        }
        return sum;
    }

    @Override
    protected Money sumIncome(boolean useRate) {
        Money sum = Money.ZERO;
        for (Holding h : rows()) {
            sum = sum.add(useRate ? h.getIncomeAmountAlt() : h.getIncomeAmount());
        }
        return sum;
    }

    /** Annual Income: the holdings' annual income at their rates. */
    @Override
    public Money getAnnualIncome() {
        Money sum = Money.ZERO;
        for (Holding h : rows()) {
            sum = sum.add(h.getAnnualIncome().multiply(h.getRate()));
        }
        return sum;
    }

    /** Income Total: the holdings' income at their rates. */
    @Override public Money getIncomeTotal() { return sumIncome(true); }
    @Override public boolean hasIncomeTotal() { return true; }

    @Override
    public Money getMarketChange() {
        Money sum = Money.ZERO;
        for (Holding h : rows()) {
            sum = sum.add(h.getMarketChangeAlt());
        }
        return sum;
    }

    @Override
    public Money getMarketChangeAlt() {
        return getMarketChange();
    }
}
