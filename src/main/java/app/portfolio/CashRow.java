package app.portfolio;

import java.util.Collections;
import java.util.List;

import com.sme.base.Money;

/**
 * The cash row: the portfolio's cash balance as one unit of value and cost.
 */
public class CashRow extends SummaryRow
{
    public CashRow(PortfolioModel portfolio) {
        super(portfolio);
        positionType = RowType.CASH;
    }

    @Override public boolean isSubtotal() { return false; }

    @Override
    protected List<Holding> rows() {
        return Collections.emptyList();
    }

    @Override
    protected Money cash() {
        return getAccount() == null ? Money.ZERO : getAccount().getCash();
    }
}
