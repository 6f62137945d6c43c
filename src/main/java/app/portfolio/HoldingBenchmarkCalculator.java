package app.portfolio;

import com.sme.quotes.historical.HistoricalData;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Benchmark return calculator for a holding. The series is built from the
 * holding's purchases plus the reinvested distributions for each symbol.
 */
public class HoldingBenchmarkCalculator extends HoldingReturnCalculator {

    public HoldingBenchmarkCalculator(PortfolioModel holding) {
        super(holding);
    }

    @Override
    protected String getSuffix() { return "-BM"; }

    /**
     * Returns the purchases and reinvestment transactions up to the end date.
     */
    @Override
    protected Collection<TransactionModel> loadTransactions(Date cutoff) {
        // cutoff is not used; getEndDate bounds the reinvestments instead.
        List<TransactionModel> trxs = CashFlowUtil.buildTransactions(holding, getEndDate());

        // sort for XIRR
        Collections.sort(trxs, new TransactionComparator2());

        return trxs;
    }

    @Override
    protected HistoricalData loadQuote(DateTime2 asOf,
            PortfolioModel scratchH, boolean historical) {
        // Unlike the base class, the end point is priced from the replayed scratch, not from the
        // holding's own totals.
        return scratchH.getHistoricalTotals(asOf, historical);
    }
}
