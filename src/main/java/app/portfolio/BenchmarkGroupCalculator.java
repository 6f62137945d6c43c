package app.portfolio;

import com.sme.base.Currency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The total return benchmark calculator for a group of portfolios.
 */
public class BenchmarkGroupCalculator extends BaseGroupCalculator {

    public BenchmarkGroupCalculator(DatabaseStore store,
                    List<PortfolioModel> portfolios, Currency outputCurrency) {
        super(store, portfolios, outputCurrency);
    }

    @Override
    protected String getSuffix() { return "-BM"; }

    /**
     * Returns the benchmark transactions of all included portfolios up to the end date.
     */
    @Override
    public Collection<TransactionModel> loadTransactions(Date cutoff) {
        ArrayList<TransactionModel> trxs = new ArrayList<TransactionModel>();
        for (PortfolioModel port : portfolios) {
            // Portfolios not marked as included add no transactions.
            if (!port.isIncluded()) { continue; }

            trxs.addAll(CashFlowUtil.buildTransactions(port, getEndDate()));
        }

        // Each portfolio's list has its reinvestments appended after its purchases. The merged
        // list must therefore be sorted before prepare walks it.
        Collections.sort(trxs, new TransactionComparator2());
        return trxs;
    }
}
