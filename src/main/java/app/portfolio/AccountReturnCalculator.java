package app.portfolio;

import com.sme.base.DateTimeUtil;
import com.sme.base.Money;
import com.sme.quotes.historical.HistoricalData;
import com.sme.quotes.live.LiveQuote;

import java.util.Collection;
import java.util.Date;

/**
 * The total return calculator for accounts and portfolios.
 *
 * @see BenchmarkPortfolioCalculator
 */
public class AccountReturnCalculator extends BaseReturnCalculator {

    protected final Holding account;

    public AccountReturnCalculator(Holding account) {
        this.account = account;
    }

    /**
     * The account's valuation date, or now.
     */
    Date getEndDate() {
        Date endDate = account.getValuationDate();
        // A current account always runs to now, even when a valuation date is set.
        if ((endDate == null) || (account.isCurrent())) {
            endDate = new Date();     // current date
        }
        return endDate;
    }

    private Portfolio getPortfolio() {
        // Throws ClassCastException when account is not a Portfolio. getTwrr, getIrr and
        // loadTransactions in this class all depend on this cast.
        return (Portfolio)account;
    }

    /**Returns the annualized return.*/
    @Override
    public Money getTwrr() {
        // A portfolio with no members gives UNDEFINED, and nothing is cached.
        if (getPortfolio().getMembers().size() < 1) { return Money.UNDEFINED; }
        if (!hasTwrr()) {
            prepare(getEndDate());
            logSeries(account.getSymbol() + ":miTWRR");
        }
        return computeTwrr();
    }

    /**Returns Internal Rate of Return (IRR) as a percent.*/
    @Override
    public Money getIrr() {
        if (getPortfolio().getMembers().size() < 1) { return Money.UNDEFINED; }
        if (!hasIrr()) {
            prepare(getEndDate());
            logSeries(account.getSymbol() + ":miIRR");
        }
        return computeIrr();
    }

    /**
     * The original transactions of the portfolio, including reinvestments.
     */
    @Override
    protected Collection<TransactionModel> loadTransactions(Date cutoff) {
        // cutoff is not applied; the portfolio's full transaction list is used as returned.
        return getPortfolio().getTransactions();
    }

    /**
     * The scratch is a Holding used to track share quantity; its value is
     * priced via {@link #priceAt}.
     */
    @Override
    protected Object createScratch() {
        Holding scratch = account.getStore().getSchema().newHolding();
        scratch.setSymbol(account.getSymbol());
        scratch.setCurrency(account.getCurrency());
        return scratch;
    }

    /**
     * Applies a transaction's shares to the scratch holding and returns its cash flow.
     */
    @Override
    protected Money applyTransaction(Object scratch, TransactionModel trx) {
        Holding accountScratch = (Holding) scratch;
        // BUY and COVER_SHORT add shares here, while SELL and SELL_SHORT remove them. flowOf, by
        // contrast, signs SELL_SHORT positive and COVER_SHORT negative.
        switch (trx.getTransactionType()) {
        case BUY:
        case COVER_SHORT:
        case DIVIDEND_REINVEST:
        case RETURN_OF_CAPITAL_REINV:
        case INTEREST_IN_REINVEST:
        case SHARES_IN:
            addShares(accountScratch, trx);
            break;
        case SELL:
        case SELL_SHORT:
        case SHARES_OUT:
            removeShares(accountScratch, trx);
            break;

        // the number of shares is scaled by the ratio
        case SPLIT:
            // The transaction's shares hold the ratio: 100 shares with a ratio of 2 become 200.
            accountScratch.setShares(accountScratch.getShares().multiply(trx.getShares()));
            break;
        case CORP_ACTION:
            // Only a positive ratio is applied; zero or negative leaves the shares unchanged.
            if (trx.getShares().isPositive()) {
                accountScratch.setShares(accountScratch.getShares().multiply(trx.getShares()));
            }
            break;
        default:
            break;
        }

        // Returned after the share change. SPLIT and CORP_ACTION get a zero flow from flowOf.
        return flowOf(trx);
    }

    /**
     * Applies a purchase to the scratch holding.
     */
    protected void addShares(Holding accountScratch, TransactionModel trx) {
        accountScratch.setShares(accountScratch.getShares().add(trx.getShares()));
    }

    protected void removeShares(Holding accountScratch, TransactionModel trx) {
        accountScratch.setShares(accountScratch.getShares().subtract(trx.getShares()));
    }

    /**
     * The price for a cash flow point: the given price when the date is not
     * before now or no historical quote exists, else the historical price.
     */
    protected Money benchmarkPrice(String symbol, Date date, Money price) {
        Money priceToUse;
        // A date not before now, or a missing quote, uses the given price. Only past dates with
        // a quote use the historical price.
        if (DateTimeUtil.isSameOrBefore(new DateTime2(), date)) {
            priceToUse = price;
        } else {
            HistoricalData benchHistory = QuoteLookup.lookup(symbol,
                            date, account.getStore(), null, true);
            if (benchHistory == null) {
                priceToUse = price;
            } else
                priceToUse = new Money(Double.valueOf(benchHistory.getPrice()));
        }
        return priceToUse;
    }

    /**
     * Sets the price on the scratch holding's live quote and returns its
     * market value as of the given date. The historical flag is ignored.
     */
    @Override
    protected Money priceAt(Object scratch, Date date, Money price, boolean historical) {
        if (scratch == null || date == null) { return Money.ZERO; }
        Holding accountScratch = (Holding) scratch;

        // The price is set on the scratch's quote, so the market value reflects the shares
        // accumulated so far. The quote must be a LiveQuote.
        Money priceToUse = benchmarkPrice(getPriceSymbol(), date, price);
        ((LiveQuote) accountScratch.getQuote())
                        .setPrice(priceToUse);
        return accountScratch.getMarketValue();
    }

    /** The symbol used to look up prices for the series. */
    protected String getPriceSymbol() { return account.getSymbol(); }

    @Override
    protected Money getEndPrice() {
        // Used as the end point's price in priceAt. For an end date of now, benchmarkPrice passes
        // it through unchanged.
        return account.getLastTrade();
    }
}
