package app.portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Return calculator for securities. The transaction series is replayed against a
 * {@link PortfolioModel} scratch.
 */
public class HoldingReturnCalculator extends HoldingCalculatorBase {

    public HoldingReturnCalculator(PortfolioModel holding) {
        super(holding);
    }

    // the holding's as of date is the last possible date.
    @Override
    protected Date getEndDate() {
        if (holding.getAsOfDate() != null) {
            return holding.getAsOfDate();
        } else {
            // Without an as-of date, the series runs to now.
            return new Date();
        }
    }

    @Override
    protected String getSuffix() { return ""; }

    /**
     * Returns a transaction for each holding of the portfolio.
     */
    @Override
    protected Collection<TransactionModel> loadTransactions(Date cutoff) {
        ArrayList<TransactionModel> trxs = new ArrayList<TransactionModel>();

        for (Holding lot : holding.getHoldings()) {
            // One transaction per lot, of whatever type createTransaction gives; nothing is
            // filtered by type here.
            trxs.add(TransactionManager.createTransaction(null, lot.getStore(), lot));
        }

        // sort for XIRR
        Collections.sort(trxs, new TransactionComparator2());
        // Sorted so the first point is the earliest, which periodDays and computeReturns take as
        // the start.
        return trxs;
    }

    @Override
    protected Object createScratch() {
        PortfolioModel scratchH =
            holding.getStore().getSchema().newPortfolio();
        scratchH.setAutoSync(false);
        scratchH.setCurrency(holding.getCurrency());
        return scratchH;
    }
}
