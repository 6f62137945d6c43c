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
}
