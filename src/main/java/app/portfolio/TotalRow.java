package app.portfolio;

import com.sme.base.Money;

/**
 * The total row: the holdings' sums plus the cash when the portfolio includes cash.
 */
public class TotalRow extends SummaryRow
{
    public TotalRow(PortfolioModel portfolio) {
        super(portfolio);
        positionType = RowType.TOTAL;
    }

    @Override public boolean isSubtotal() { return false; }

    @Override
    protected Money cash() {
        return getAccount() != null && getAccount().isIncludeCash() ? getAccount().getCash() : Money.ZERO;
    }

    // the returns of the whole portfolio and of its benchmark, from the portfolio's calculators

    @Override public Money getIrrReturn() { return getAccount().getTradeManager().getReturnCalculator().getIrr(); }
    @Override public boolean hasIrrReturn() { return getAccount().getTradeManager().getReturnCalculator().hasIrr(); }
    @Override public Money getTwrrReturn() { return getAccount().getTradeManager().getReturnCalculator().getTwrr(); }
    @Override public boolean hasTwrrReturn() { return getAccount().getTradeManager().getReturnCalculator().hasTwrr(); }
    @Override public Money getSummaryOther() { return getAccount().getTradeManager().getBenchmarkCalculator().getIrr(); }
    @Override public boolean hasSummaryOther() { return getAccount().getTradeManager().getBenchmarkCalculator().hasIrr(); }
    @Override public Money getSummaryValue() { return getAccount().getTradeManager().getBenchmarkCalculator().getTwrr(); }
    @Override public boolean hasSummaryValue() { return getAccount().getTradeManager().getBenchmarkCalculator().hasTwrr(); }
}
