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

    private BaseReturnCalculator returns() { return getAccount().getTradeManager().getReturnCalculator(); }
    private BaseReturnCalculator benchmark() { return getAccount().getTradeManager().getBenchmarkCalculator(); }

    @Override public Money getIrrReturn() { return returns().getIrr(); }
    @Override public boolean hasIrrReturn() { return returns().hasIrr(); }
    @Override public Money getTwrrReturn() { return returns().getTwrr(); }
    @Override public boolean hasTwrrReturn() { return returns().hasTwrr(); }
    @Override public Money getBenchmarkIrr() { return benchmark().getIrr(); }
    @Override public boolean hasBenchmarkIrr() { return benchmark().hasIrr(); }
    @Override public Money getBenchmarkTwrr() { return benchmark().getTwrr(); }
    @Override public boolean hasBenchmarkTwrr() { return benchmark().hasTwrr(); }
}
