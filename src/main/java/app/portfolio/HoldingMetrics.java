package app.portfolio;

import java.util.Date;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.quotes.historical.HistoricalData;
import com.sme.quotes.historical.MutableQuote;

/**
 * A holding's money as if it had been put in the benchmark on the purchase date, priced from the
 * benchmark's stored history. Without history the values are zero.
 */
public class HoldingMetrics
{
    private final String benchmark;
    private final Money invested;
    private final Money startPrice;
    private final Money price;
    private final Money previousClose;
    private final Date acquired;
    private final Date asOf;

    public HoldingMetrics(Currency currency, String benchmark, Money costValue, Money totalCosts, Date acquired, Date asOf) {
        this.benchmark = benchmark;
        this.invested = costValue.add(totalCosts);
        this.acquired = acquired;
        this.asOf = asOf;
        this.startPrice = close(acquired);
        HistoricalData now = QuoteLookup.lookup(benchmark, asOf, null, currency, true);
        this.price = now == null ? Money.ZERO : new Money(now.getPrice());
        this.previousClose = now == null ? Money.ZERO : close(DateUtil.addDays(((MutableQuote) now).getDate(), -1));
    }

    private Money close(Date date) {
        HistoricalData quote = date == null ? null : QuoteLookup.lookup(benchmark, date, null, null, true);
        return quote == null ? Money.ZERO : new Money(quote.getPrice());
    }

    /** The benchmark symbol. */
    public String getBenchmark() {
        return benchmark;
    }

    /** The benchmark's price now. */
    public Money getPrice() {
        return price;
    }

    /** The benchmark shares the money would have bought. */
    public Money getShares() {
        return startPrice.isZero() ? Money.ZERO : invested.divide(startPrice);
    }

    /** The benchmark shares bought at the start. */
    public Money getInitialShares() {
        return getShares();
    }

    /** Those shares' value now. */
    public Money getMarketValue() {
        return getShares().multiply(price);
    }

    /** The day's gain of a value that moved as the benchmark did today. */
    public Money getDayGain(Money base) {
        return base.multiply(getDayChangePercent()).dividedBy(100);
    }

    /** The benchmark's change today in percent. */
    public Money getDayChangePercent() {
        return previousClose.isZero() ? Money.ZERO : price.subtract(previousClose).divide(previousClose).times(100);
    }

    /** The benchmark investment's gain. */
    public Money getGain() {
        return startPrice.isZero() ? Money.ZERO : getMarketValue().subtract(invested);
    }

    /** The benchmark investment's gain in percent. */
    public Money getGainPercent() {
        return startPrice.isZero() || invested.isZero() ? Money.ZERO : getGain().divide(invested).times(100);
    }

    /** The benchmark's yearly return in percent over the holding period. */
    public Money getCagr() {
        if (startPrice.isZero() || acquired == null) {
            return Money.ZERO;
        }
        return MoneyMath.annualizedReturn(price, startPrice, MoneyMath.daysBetween(acquired, asOf));
    }
}
