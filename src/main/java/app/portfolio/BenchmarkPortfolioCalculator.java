package app.portfolio;

import com.sme.base.Money;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The benchmark return calculator for accounts and portfolios. The account's
 * purchases are mirrored in the benchmark, together with the benchmark's
 * reinvested distributions.
 */
public class BenchmarkPortfolioCalculator extends AccountReturnCalculator {
    /** Key used to determine when the benchmark values list must be rebuilt. */
    private String benchmarkKey;
    /** The benchmark distributions over the time period of the account. */
    private List<Distribution> benchmarkFlows;

    public BenchmarkPortfolioCalculator(Holding account) {
        super(account);
    }

    @Override
    public synchronized void reset() {
        super.reset();
        // The benchmark cache is cleared as well, so the next call reloads distributions.
        benchmarkKey = null;
        benchmarkFlows = null;
    }

    /** Returns TWRR as a percent. */
    @Override
    public Money getTwrr() {
        if (!hasTwrr()) {
            // Called before prepare because it sets benchmarkKey, which loadTransactions reads
            // before it loads distributions itself.
            List<Distribution> benchValue = getBenchmarkDistributions();
            // A plain holding with no benchmark distributions takes its stored benchmark return
            // instead of a series. Null is cached as UNDEFINED, so it is not fetched again until
            // reset.
            if (!(account instanceof Portfolio) && benchValue.isEmpty()) {
                cachedTwrr = account.getBenchmarkReturn();
                if (cachedTwrr == null) { cachedTwrr = Money.UNDEFINED; }
                return cachedTwrr;
            }
            prepare(getEndDate());
            logSeries(account.getSymbol() + ":miTWRR-BM");
        }
        return computeTwrr();
    }


    /** Returns IRR as a percent. */
    @Override
    public Money getIrr() {
        if (!hasIrr()) {
            // Sets benchmarkKey before prepare, as in getTwrr.
            List<Distribution> benchVal = getBenchmarkDistributions();
            if (!(account instanceof Portfolio) && benchVal.isEmpty()) {
                cachedIrr = account.getBenchmarkReturn();
                if (cachedIrr == null) { cachedIrr = Money.UNDEFINED; }
                return cachedIrr;
            }
            prepare(getEndDate());
            logSeries(account.getSymbol() + ":miIRR-BM");
        }
        return computeIrr();
    }

    /**
     * Retrieves the benchmark distributions since the account's acquisition date,
     * cached per benchmark name.
     */
    private List<Distribution> getBenchmarkDistributions() {
        String name = account.getBenchmarkSymbol();
        // Reloaded whenever the benchmark symbol changes, so a switched benchmark never reuses old
        // distributions.
        if (benchmarkKey == null || !benchmarkKey.equals(name) || benchmarkFlows == null) {
            benchmarkFlows = account.getStore().getDividendDao()
                            .findBySymbolAfterDate(name, account.getAcquisitionDate());
            benchmarkKey = name;
        }
        return benchmarkFlows;
    }

    @Override
    protected Collection<TransactionModel> loadTransactions(Date cutoff) {
        List<TransactionModel> list = new ArrayList<TransactionModel>();
        // For a portfolio, each member's purchase is mirrored, and members whose transaction is
        // not a purchase are left out. A single holding is mirrored whatever its type.
        if (account instanceof Portfolio) {
            // mirror the purchases of each member of the portfolio
            Portfolio origAccount = (Portfolio) account;
            for (Holding pos : origAccount.getMembers()) {
                TransactionModel benchTrx = CashFlowUtil.toTransaction(benchmarkKey, pos, true);
                if (benchTrx != null) { list.add(benchTrx); }
            }
        } else {
            TransactionModel benchmarkTrx = CashFlowUtil.toTransaction(benchmarkKey, account, false);
            if (benchmarkTrx != null) {
                list.add(benchmarkTrx);
            }
        }
        // With no mirrored purchase there is no series, so distributions are not loaded.
        if (list.isEmpty()) { return list; }

        // add all the dividends/cap gains that occurred
        List<Distribution> benchValues = getBenchmarkDistributions();
        // Without an account as-of date, distributions up to now are included.
        Date lastDate = account.getAccount().getAsOfDate() == null ? new Date() : account.getAccount().getAsOfDate();
        list.addAll(CashFlowUtil.dividendReinvestments(
                        benchValues, account.getStore(), benchmarkKey, account.getCurrency(),
                        account.getAcquisitionDate(), lastDate));

        // Sorted so prepare sees the earliest point first and addShares fills reinvestments in
        // date order.
        Collections.sort(list, new TransactionComparator2());
        return list;
    }

    // tell reinvest transaction what the price was
    @Override
    protected void addShares(Holding accountScratch, TransactionModel trx) {
        // The price is filled from the shares held before this reinvestment is added, so these two
        // lines must stay in this order.
        CashFlowUtil.fillReinvestPrice(accountScratch.getShares(), trx, account.getBenchmarkSymbol(), account.getStore());
        accountScratch.setShares(accountScratch.getShares().add(trx.getShares()));
    }

    @Override
    protected String getPriceSymbol() {
        return account.getBenchmarkSymbol();
    }

    @Override
    protected Money getEndPrice() {
        // Used as the end point's price in priceAt.
        return account.getBenchmarkPrice();
    }
}
