/*
 * Builds the inputs of a combined holding calculation over a list of portfolios. createScratch
 * gives a fresh portfolio in the output currency, with auto-sync off, for the transactions to be
 * replayed on. loadTransactions gathers the transactions of every included portfolio into one
 * list, sorted across portfolios. The calculation runs up to the current moment, under the name
 * "group", with an empty suffix.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.sme.base.Currency;

/**
 * The return of several portfolios together, in one currency: their transactions are replayed
 * on a scratch portfolio.
 */
public abstract class BaseGroupCalculator extends HoldingCalculatorBase
{
    protected final DatabaseStore store;
    protected final List<PortfolioModel> portfolios;
    protected final Currency outputCurrency;

    public BaseGroupCalculator(DatabaseStore store, List<PortfolioModel> portfolios, Currency outputCurrency) {
        super(null);
        this.store = store;
        this.portfolios = portfolios;
        this.outputCurrency = outputCurrency;
    }

    @Override
    protected Date getEndDate() {
        // A new Date on each call, so two calls made a moment apart can give different end dates.
        return new Date();
    }

    @Override
    protected String getSuffix() {
        return "";
    }

    @Override
    protected String getHoldingName() {
        return "group";
    }

    @Override
    protected Object createScratch() {
        PortfolioModel scratch = store.getSchema().newPortfolio();
        scratch.setAutoSync(false);
        scratch.setCurrency(outputCurrency);
        return scratch;
    }

    /** Copies of the included portfolios' transactions, in replay order. */
    @Override
    public Collection<TransactionModel> loadTransactions(Date cutoff) {
        List<TransactionModel> trxs = new ArrayList<TransactionModel>();
        for (PortfolioModel port : portfolios) {
            // Portfolios in the list that are not included add nothing to the group.
            if (port.isIncluded()) {
                trxs.addAll(TransactionManager.copyList(port.getLotManager().getTransactions()));
            }
        }
        // Each portfolio's transactions arrive in their own order. Sorting the merged list
        // interleaves them into a single replay sequence, so one portfolio's trades are not all
        // replayed before another's.
        Collections.sort(trxs, new TransactionComparator2());
        return trxs;
    }
}
