/*
 * Computes the figures for one position in a symbol: trade costs and fees from its latest
 * transaction scaled by later splits, current and converted values from the price, exchange rate
 * and FX multiplier, gains and percentages against the net cost basis, and income summed from the
 * symbol's income transactions in the account's lot manager. Most values are recomputed on each
 * call, but the latest transaction, the three income totals, the benchmark metrics, the summary
 * and the return calculator are cached. reset() drops the metrics and the income caches, and
 * onQuoteUpdate() drops the metrics only. Override fields, when set, replace the transaction's
 * costs, fees and rates. One-line aliases at the end expose the same values under the names that
 * columns and panels use.
 */
package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Dates;
import com.sme.base.Money;
import com.sme.base.MoneyConstants;
import com.sme.quotes.historical.QuoteHistory;
import com.sme.quotes.live.ResolvedQuote;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Holding extends PortfolioItem {
    /**
     * Types counted as income by sumIncome and by the filter in incomeAfter; INTEREST_OUT and FEES
     * are listed too, but accumulate subtracts them, so they lower the total.
     */
    public static final TransactionType2[] incomeTypes = new TransactionType2[]{TransactionType2.DIVIDEND, TransactionType2.DIVIDEND_REINVEST,
            TransactionType2.CAPGAIN, TransactionType2.CAPGAIN_REINVEST, TransactionType2.INTEREST_IN, TransactionType2.INTEREST_IN_REINVEST, TransactionType2.INTEREST_OUT,
            TransactionType2.FEES};
    /**
     * The income types without the three reinvest types, used by getCashIncome and
     * getCashIncomeAlt.
     */
    public static final TransactionType2[] cashIncomeTypes = new TransactionType2[]{TransactionType2.DIVIDEND, TransactionType2.CAPGAIN, TransactionType2.INTEREST_IN,
            TransactionType2.INTEREST_OUT, TransactionType2.FEES};
    /**
     * Summed by getReturnOfCapital and taken off the purchase value in getAdjustedCost.
     */
    public static final TransactionType2[] returnOfCapitalTypes = new TransactionType2[]{TransactionType2.RETURN_OF_CAPITAL, TransactionType2.RETURN_OF_CAPITAL_REINV};
    /**
     * Supplies the lot manager for transactions, splits and shares held; many methods dereference
     * it without a null check, so it must be set before values are read.
     */
    private PortfolioModel account;
    /**
     * Optional: getSecondaryReturn and getSecondaryReturnAlt give ZERO when it is null, but
     * getSecondAccountCurrency dereferences it.
     */
    private PortfolioModel secondAccount;
    protected Portfolio security;
    protected Portfolio secondSecurity;
    protected RowType costBasisMethod = RowType.STANDARD;

    /**
     * Looked up lazily by latestTransaction() and kept; reset() does not clear it, so only
     * setLatestTransaction (for example with null, forcing a new lookup) replaces it.
     */
    private TransactionModel latestTransaction;
    private long lastId = -1;

    /**
     * When non-null, getTradeCosts returns it as is, without the split factor.
     */
    private Money tradeCostsOverride;
    /**
     * When non-null, getTradeFees returns it as is, without the split factor.
     */
    private Money tradeFeesOverride;

    /**
     * Second in getRate's order, after overrideExchangeRate; written raw by setRateOverrideRaw and
     * the exchange and historical rate aliases, and carried over by copy().
     */
    private Money rateOverride = null;
    /**
     * Starts at ONE and multiplies the Fx variants of value, gain and change.
     */
    private Money fxMultiplier = Money.ONE;

    /**
     * First in getRate's order; written by setRateOverride and registered in the static block
     * under the alias exchangeRate.
     */
    protected Money overrideExchangeRate;

    /**
     * When non-null, replaces the trade's rate in getPurchaseRate, which converts purchase and
     * cost values.
     */
    private Money purchaseRateOverride = null;
    /**
     * Divisor in getAdjustedValue; null skips that step.
     */
    private Money cashAdjustment = null;
    /**
     * Multiplier in getAdjustedValue and the value getFees reports; null skips the step and makes
     * getFees ZERO.
     */
    private Money feesAdjustment = null;

    /**
     * Filled on first use by getIncomeYtd, getIncome1y and getIncomeTotal, and cleared by
     * reset(). Null means not computed.
     */
    protected Money cachedIncomeYtd;
    protected Money cachedIncome1y;
    protected Money cachedIncomeTotal;

    /**
     * Built lazily by getMetrics and set to null by clearMetrics; getReturns also compares it by
     * identity to tell when the return calculator is stale.
     */
    private HoldingMetrics metrics;
    /**
     * Created lazily by getSummary and then cleared in place by clearMetrics rather than replaced.
     */
    private HoldingSummary summary;

    static {
        // Records the override field in the shared field maps: its Money type, the alias
        // exchangeRate that resolves to it, and Holding as its owner.
        fieldTypes.put("overrideExchangeRate", Money.class);
        fieldAliases.put("exchangeRate", "overrideExchangeRate");
        fieldOwners.put("overrideExchangeRate", Holding.class);
    }

    public PortfolioModel getAccount() {
        return account;
    }

    public void setAccount(PortfolioModel account) {
        this.account = account;
    }

    public String getAccountName() {
        // Throws NullPointerException when no account is set.
        return account.getName();
    }

    public Portfolio getSecurity() {
        return security;
    }

    public void setSecurity(Portfolio security) {
        this.security = security;
    }

    public PortfolioModel getSecondAccount() {
        return secondAccount;
    }

    public void setSecondAccount(PortfolioModel account) {
        this.secondAccount = account;
    }

    public RowType getCostBasisMethod() {
        return costBasisMethod;
    }

    public void setCostBasisMethod(RowType costBasisMethod) {
        this.costBasisMethod = costBasisMethod;
    }

    public Portfolio getSecondSecurity() {
        return secondSecurity;
    }

    public void setSecondSecurity(Portfolio secondSecurity) {
        this.secondSecurity = secondSecurity;
    }

    public Currency getSecondAccountCurrency() {
        // Throws NullPointerException when no second account is set.
        return secondAccount.getCurrency();
    }

    //
    // cached transaction
    //

    public void setLatestTransaction(TransactionModel latestTransaction) {
        this.latestTransaction = latestTransaction;
    }

    /**
     * Looks the transaction up through the lot manager once and keeps it; a null result is looked
     * up again on the next call.
     */
    public TransactionModel latestTransaction() {
        if (latestTransaction == null)
            latestTransaction = getAccount().getLotManager().findTransaction(this);

        return this.latestTransaction;
    }

    public long getLastId() {
        return lastId;
    }

    public void setCashAdjustment(Money adjustment) {
        this.cashAdjustment = adjustment;
    }

    public Money getCashAdjustment() {
        return this.cashAdjustment;
    }

    public void setFeesAdjustment(Money feesAdjustment) {
        this.feesAdjustment = feesAdjustment;
    }

    public Money getFeesAdjustment() {
        return feesAdjustment;
    }

    /**
     * Only the two rate overrides are set here; the remaining fields are left to copyInto, and
     * links are added only by copyWithLinks.
     */
    public Holding copy() {
        Holding copy = new Holding();
        copy.rateOverride = rateOverride;
        copy.overrideExchangeRate = overrideExchangeRate;

        return (Holding) copyInto(copy);
    }

    /**
     * Each link is recreated to the same target, and only when this holding has that link.
     */
    public Holding copyWithLinks() {
        Holding copy = copy();

        if (getFirstLink() != null)
            copy.addLink(getFirstLink().getTarget(), true);

        if (getSecondLink() != null)
            copy.addLink(getSecondLink().getTarget(), true);

        return copy;
    }

    /**
     * Reaches the lot manager through getPortfolio() rather than through getAccount() as the other
     * lookups do.
     */
    public TransactionManager getPricing() {
        return getPortfolio().getLotManager();
    }

    /**
     * Also drops metrics and the three cached income values, so they are recomputed on the next
     * read.
     */
    @Override
    public void reset() {
        super.reset();

        clearMetrics();

        cachedIncome1y = null;
        cachedIncomeYtd = null;
        cachedIncomeTotal = null;
    }

    /**
     * The summary is cleared in place, but metrics are discarded, so getMetrics rebuilds them from
     * the current purchase value and total cost.
     */
    public void clearMetrics() {
        if (summary != null)
            summary.clear();

        metrics = null;
    }

    @Override
    public void apply() {
        // The lookup's result is not stored here; latestTransaction() performs its own lookup.
        getPortfolio().getLotManager().findTransaction(this);
    }

    /**
     * Overridden to fall back to the cost per unit when no market value is available.
     */
    @Override
    protected Money getMarketValue() {
        Money superValue = super.getMarketValue();
        // Identity check: only the UNAVAILABLE constant itself triggers the fallback to cost per
        // unit.
        if (superValue != Money.UNAVAILABLE)
            return superValue;

        return getCostPerUnit();
    }

    @Override
    public void onQuoteUpdate(ResolvedQuote quote) {
        // Metrics are dropped before the superclass takes the quote, so the next getMetrics call
        // builds a new HoldingMetrics; the income caches are kept.
        clearMetrics();
        super.onQuoteUpdate(quote);
    }

    /**
     * Multiplies the share and price factors of every split and corporate action after asOfDate,
     * or after the trade date when asOfDate is null, with no end date. Example: one split
     * recording shares 2 and price 0.5, then one recording shares 3 with no price, give (6, 0.5).
     * With no trade, or a trade of zero shares, both factors are ONE.
     */
    Pair<Money, Money> splitFactors(Date asOfDate) {
        TransactionModel trade = latestTransaction();
        if (trade == null || trade.getShares().isNonZero() == false)
            return new Pair<Money, Money>(Money.ONE, Money.ONE);

        if (asOfDate == null)
            asOfDate = trade.getTransactionDate();

        List<TransactionModel> splits = getAccount().getLotManager().getTransactionsAfter(getSymbol(),
                asOfDate, TransactionType2.SPLIT, TransactionType2.CORP_ACTION);
        Money shares = Money.ONE;
        Money costs = Money.ONE;

        for (TransactionModel split : splits) {
            // A zero factor means none was recorded; multiplying by it would zero the whole
            // product.
            if (split.getShares().isNotEqualTo(Money.ZERO))
                shares = shares.multiply(split.getShares());
            if (split.getSharePrice().isNotEqualTo(Money.ZERO))
                costs = costs.multiply(split.getSharePrice());
        }

        return new Pair<Money, Money>(shares, costs);
    }

    /**
     * Ratio of the shares held now to the trade's shares adjusted for the splits between the trade
     * date and the account date, or for all later splits when the account has no date. Example: a
     * trade of 100 shares, one split of 2 and 150 shares held give 150 / 200 = 0.75. getTradeCosts
     * and getTradeFees scale by it to count only the part still held.
     */
    protected Money splitFactor() {
        TransactionModel trade = latestTransaction();
        if (trade == null || trade.getShares().isNonZero() == false)
            return Money.ONE;

        List<TransactionModel> splits;
        if (getAccount() != null && getAccount().getDate() != null) {
            Date asOfDate = getAccount().getDate();
            splits = getAccount().getLotManager().getTransactionsBetween(getSymbol(),
                    trade.getTransactionDate(), asOfDate, TransactionType2.SPLIT, TransactionType2.CORP_ACTION);
        }
        else {
            splits = getAccount().getLotManager().getTransactionsAfter(getSymbol(),
                    trade.getTransactionDate(), TransactionType2.SPLIT, TransactionType2.CORP_ACTION);
        }

        Money shares = trade.getShares();

        for (TransactionModel split : splits)
            if (split.getShares().isNotEqualTo(Money.ZERO))
                shares = shares.multiply(split.getShares());

        // The zero-share check above and the skipped zero factors keep this divisor non-zero.
        return getHoldingShares().divide(shares);
    }

    public Money getTotalCost() {
        return getTradeCosts().add(getTradeFees());
    }

    public Money getTradeCosts() {
        // An override set through setTradeCostsOverride wins. Otherwise this is the trade's costs
        // times splitFactor, or ZERO with no trade.
        if (this.tradeCostsOverride != null)
            return this.tradeCostsOverride;

        TransactionModel trade = latestTransaction();
        return trade != null ? trade.getCosts().multiply(splitFactor()) : Money.ZERO;
    }

    public void setTradeCostsOverride(Money costs) {
        this.tradeCostsOverride = costs;
    }

    public Money getTradeFees() {
        if (this.tradeFeesOverride != null)
            return this.tradeFeesOverride;

        TransactionModel trade = latestTransaction();
        // Same rule as getTradeCosts: the override first, else the trade's fees times splitFactor,
        // ZERO with no trade.
        return trade != null ? trade.getFees().multiply(splitFactor()) : Money.ZERO;
    }

    public void setTradeFeesOverride(Money fees) {
        this.tradeFeesOverride = fees;
    }

    public Money getPurchaseRate() {
        if (this.purchaseRateOverride != null)
            return this.purchaseRateOverride;

        TransactionModel trade = latestTransaction();
        // A zero stored rate counts as no rate and gives ONE.
        return trade != null && trade.getRate().isNonZero() ? trade.getRate() : Money.ONE;
    }

    void setPurchaseRateOverride(Money rate) {
        this.purchaseRateOverride = rate;
    }

    //
    // currency support
    //

    public Money getRate() {
        // Order: overrideExchangeRate, then rateOverride, then the trade's non-zero rate, then
        // ONE.
        if (this.overrideExchangeRate != null)
            return this.overrideExchangeRate;
        if (rateOverride != null)
            return this.rateOverride;

        TransactionModel trade = latestTransaction();
        return trade != null && trade.getRate().isNonZero() ? trade.getRate() : Money.ONE;
    }

    public void setRateOverride(Money rate) {
        // NONE, compared by identity, clears the exchange-rate override. Any other value is stored
        // only when it differs from the current getRate(), so passing the effective rate, even one
        // taken from the trade, leaves overrideExchangeRate as it was. refreshCache runs in every
        // case.
        if (rate == Money.NONE) {
            overrideExchangeRate = null;
        }
        else if (!getRate().isEqualTo(rate)) {
            overrideExchangeRate = rate;
        }

        this.refreshCache();
    }

    /**
     * No comparison and no refresh; getRate still prefers overrideExchangeRate while that is set.
     */
    public void setRateOverrideRaw(Money override) {
        this.rateOverride = override;
    }

    public Money getRateOverride() {
        return rateOverride;
    }

    public Money getExchangeRateNormalized() {
        return MoneyMath.normalize(getRate());
    }

    public Money getFxMultiplier() {
        return fxMultiplier;
    }

    public void setFxMultiplier(Money fxMultiplier) {
        this.fxMultiplier = fxMultiplier;
    }

    public Money getFxMultiplierNormalized() {
        return MoneyMath.normalize(getFxMultiplier());
    }

    public Money getSignedQuantity() {
        // Only SHORT is negative; LONG and every reinvest side count as positive.
        return (getSide() == PositionSide.SHORT) ? getHoldingShares().negate() : getHoldingShares();
    }

    public Integer getQuantityInt() {
        // intValue drops any fraction of the quantity.
        return getSignedQuantity().toNumber().intValue();
    }

    public Money getCurrentPriceAtRate() {
        return getCurrentPrice().multiply(getRate());
    }

    @Override
    public Money getCostValueSigned() {
        Money result = super.getCostValueSigned();

        // The superclass value is negated for SHORT.
        return (getSide() == PositionSide.SHORT) ? result.negate() : result;
    }

    public Money getDayChangeValue() {
        // On the acquisition day the change runs from the cost per unit rather than from the day
        // change per share. Example: cost 10, price 12, 5 shares and cash factor 1 give 10.
        if (DateUtil.isSameDay(Calendar.getInstance(), getAcquisitionDate()))
            return getCurrentPrice().subtract(getCostPerUnit()).multiply(getSignedQuantity()).multiply(getCashFactor());
        else
            return getDayChangePerShare().multiply(getSignedQuantity()).multiply(getCashFactor());
    }

    public Money getPurchaseValue() {
        // Negative for short positions because it uses the signed quantity.
        return costFor(getSignedQuantity());
    }

    public Money costFor(Money shares) {
        // Example: cost per unit 20, 5 shares and cash factor 1 give 100.
        return getCostPerUnit().multiply(shares).multiply(getCashFactor());
    }

    public Money getPriceValue() {
        // A null or zero purchase rate counts as ONE through scaleMoney.
        return scaleMoney(getPurchaseValue(), getPurchaseRate());
    }

    public Money getEffectiveValue() {
        Money multiplier = getFxMultiplier();

        // A missing multiplier, or one equal to the current rate, is replaced by the purchase
        // rate.
        if (multiplier == null || multiplier.isEqualTo(getRate()))
            multiplier = getPurchaseRate();

        return scaleMoney(getPurchaseValue(), multiplier);
    }

    /**
     * A null or zero factor becomes ONE and a null base gives ZERO, so a missing rate leaves the
     * value unconverted instead of zeroing it.
     */
    private Money scaleMoney(Money base, Money factor) {
        if (factor == null || factor.isZero())
            factor = Money.ONE;

        return base == null ? Money.ZERO : base.multiply(factor);
    }

    //
    // display support
    //

    public Money getDisplayValue() {
        // Uses the first link's primary price when it is non-zero and not the MISSING constant,
        // otherwise the value at the current rate; a first link must exist.
        if (getFirstLink().getPrimaryPrice().isNonZero() && getFirstLink().getPrimaryPrice() != MoneyConstants.MISSING)
            return getFirstLink().getPrimaryPrice().multiply(getSignedQuantity()).multiply(getCashFactor());
        else
            return this.getValueAtRate();
    }

    public Money getAltDisplayValue() {
        // Same rule as getDisplayValue with the first link's secondary price.
        if (getFirstLink().getSecondaryPrice().isNonZero() && getFirstLink().getSecondaryPrice() != MoneyConstants.MISSING)
            return getFirstLink().getSecondaryPrice().multiply(getSignedQuantity()).multiply(getCashFactor());
        else
            return this.getValueAtRate();
    }

    public Money getThirdDisplayValue() {
        // Same rule as getDisplayValue with the first link's tertiary price.
        if (getFirstLink().getTertiaryPrice().isNonZero() && getFirstLink().getTertiaryPrice() != MoneyConstants.MISSING)
            return getFirstLink().getTertiaryPrice().multiply(getSignedQuantity()).multiply(getCashFactor());
        else
            return this.getValueAtRate();
    }

    public Money getBaseValue() {
        // Current price times signed quantity times cash factor, before any rate conversion; many
        // value and gain methods start from it.
        return getCurrentPrice().multiply(getSignedQuantity()).multiply(getCashFactor());
    }

    public Money getNetValue() {
        return getBaseValue();
    }

    public Money getGainLoss() {
        // Example: base value 1200 and net cost basis 975 give 225.
        return getBaseValue().subtract(getNetCostBasis());
    }

    public Money getGainLossAdjusted() {
        // Measured against the cash- and fees-adjusted purchase value instead of the cost basis.
        return getBaseValue().subtract(getAdjustedValue());
    }

    public Money getAdjustedValue() {
        // Divides by the cash adjustment, then multiplies by the fees adjustment. Each step is
        // skipped when its adjustment is null. Example: purchase value 1000, cash adjustment 2 and
        // fees adjustment 1.1 give 550.
        Money adjustedValue = getPurchaseValue();

        if (getCashAdjustment() != null)
            adjustedValue = adjustedValue.divide(getCashAdjustment());

        if (getFeesAdjustment() != null)
            adjustedValue = adjustedValue.multiply(getFeesAdjustment());

        return adjustedValue;
    }

    /**
     * A zero basis returns ZERO before dividing. Example: adjusted value 550 and adjusted gain 110
     * give 20.
     */
    public Money getReturnPercent() {
        Money basis = getAdjustedValue();
        if (basis.isZero())
            return Money.ZERO;

        Money result = getGainLossAdjusted().divide(basis).times(100);
        // Negated for SHORT, as in the other percentage methods.
        return (getSide() == PositionSide.SHORT) ? result.negate() : result;
    }

    public Money getGainLossPercent() {
        // Example: gain 225 on net cost basis 975 gives about 23.08.
        Money basis = getNetCostBasis();
        if (basis.isZero())
            return Money.ZERO;

        Money result = getGainLoss().divide(basis).times(100);
        return (getSide() == PositionSide.SHORT) ? result.negate() : result;
    }

    public Money getNetPercent() {
        // Both the gain and the basis are converted values, so this is the percentage in the
        // converted currency.
        Money basis = getNetCostValue();
        if (basis.isZero())
            return Money.ZERO;

        Money result = getRateGain().divide(basis).times(100);
        return (getSide() == PositionSide.SHORT) ? result.negate() : result;
    }

    public Money getPercent() {
        return getGainLossPercent();
    }

    public Money getValueAtRate() {
        // Converts at the current rate, whereas cost values use the purchase rate.
        return getBaseValue().multiply(getRate());
    }

    public Money getValueAtFx() {
        // Multiplies by the FX multiplier directly, not through scaleMoney's null and zero
        // fallback.
        return getBaseValue().multiply(getFxMultiplier());
    }

    public Money getNetValueAtRate() {
        return getNetValue().multiply(getRate());
    }

    public Money getRateGain() {
        // Value at the current rate minus cost at the purchase rate, so a change in rate since
        // purchase shows in this gain.
        return getValueAtRate().subtract(getNetCostValue());
    }

    public Money getRateGainFx() {
        return getRateGain().multiply(getFxMultiplier());
    }

    public Money getDayChangeValueAtRate() {
        return getDayChangeValue().multiply(getRate());
    }

    public Money getDayChangeValueAtFx() {
        return getDayChangeValue().multiply(getFxMultiplier());
    }

    // Cost adjusted for return of capital
    public Money getAdjustedCost() {
        // Example: purchase value 1000, return of capital 50, trade costs 20 and trade fees 5 give
        // 975.
        return getPurchaseValue().subtract(getReturnOfCapital()).add(getTradeCosts()).add(getTradeFees());
    }

    public Money getAdjustedCostValue() {
        // Converted at the purchase rate, with a null or zero rate counting as ONE.
        return scaleMoney(getAdjustedCost(), getPurchaseRate());
    }

    public Money getAdjustedCostFx() {
        // The FX multiplier is applied after the purchase rate; a null or zero multiplier counts
        // as ONE here.
        return scaleMoney(getAdjustedCostValue(), getFxMultiplier());
    }

    /**
     * The net cost basis, value and FX figures are the adjusted cost figures under other names.
     */
    public Money getNetCostBasis() {
        return getAdjustedCost();
    }

    public Money getNetCostValue() {
        return getAdjustedCostValue();
    }

    public Money getNetCostFx() {
        return getAdjustedCostFx();
    }

    public Money getCostPerShare() {
        // Divides by the unsigned holding shares, ZERO when none are held. Example: adjusted cost
        // 975 over 50 shares gives 19.5.
        if (getHoldingShares().isZero())
            return Money.ZERO;

        return getAdjustedCost().divide(getHoldingShares());
    }

    /**
     * Value plus income minus cost, over cost. Example: base value 1200, income 30 and base cost
     * 975 give 255 / 975 × 100, about 26.15.
     */
    public Money getYieldRate() {
        Money basis = getBaseCost();
        if (basis.isZero())
            return Money.ZERO;

        Money result = computeYield(basis).divide(basis).multiply(Money.HUNDRED);
        return getSide() == PositionSide.SHORT ? result.negate() : result;
    }

    public Money getYieldRateAlt() {
        // Converted variant of getYieldRate: value at the current rate, income converted by each
        // transaction's rate, cost at the purchase rate.
        Money basis = getBaseCostAlt();
        if (basis.isZero())
            return Money.ZERO;

        Money result = computeYieldAlt(basis).divide(basis).multiply(Money.HUNDRED);
        return getSide() == PositionSide.SHORT ? result.negate() : result;
    }

    private Money computeYield(Money basis) {
        return getBaseValue().add(getIncomeAmount()).subtract(basis);
    }

    private Money computeYieldAlt(Money basis) {
        return getValueAtRate().add(getIncomeAmountAlt()).subtract(basis);
    }

    public Money getYield() {
        return computeYield(getBaseCost());
    }

    public Money getYieldAlt() {
        return computeYieldAlt(getBaseCostAlt());
    }

    public Money getBaseCost() {
        return getAdjustedCost();
    }

    public Money getBaseCostAlt() {
        return getAdjustedCostValue();
    }

    protected Money getIncomeAmount() {
        return sumIncome(false);
    }

    protected Money getIncomeAmountAlt() {
        return sumIncome(true);
    }

    protected Money sumIncome(boolean useRate) {
        // With useRate set, each transaction is converted by its own rate before it is added; a
        // zero rate (none stored) counts as one.
        return sumTransactions(Holding.incomeTypes, useRate);
    }

    /**
     * Leaves out the reinvest types and does not convert by rate.
     */
    public Money getCashIncome() {
        return sumTransactions(Holding.cashIncomeTypes, false);
    }

    /**
     * Each transaction is converted by its own non-zero rate.
     */
    public Money getCashIncomeAlt() {
        return sumTransactions(Holding.cashIncomeTypes, true);
    }

    /**
     * Summed without rate conversion, and subtracted from the purchase value by getAdjustedCost.
     */
    private Money getReturnOfCapital() {
        return sumTransactions(Holding.returnOfCapitalTypes, false);
    }

    /**
     * Sums the given types for the symbol from the acquisition date to the account date, or with
     * no end date when the account has none; no acquisition date gives ZERO. A transaction
     * recorded on more shares than are held now is prorated; one with no recorded count gets it
     * looked up, stored and, with auto-sync on, synced. accumulate subtracts INTEREST_OUT and
     * FEES.
     */
    public Money sumTransactions(TransactionType2[] types, boolean useRate) {
        Money total = Money.ZERO;

        if (getAcquisitionDate() == null)
            return total;

        List<TransactionModel> investments;
        if (getAccount() != null && getAccount().getDate() != null) {
            Date asOfDate = getAccount().getDate();
            investments = getAccount().getLotManager().getTransactionsBetween(getSymbol(), getAcquisitionDate(), asOfDate, types);
        }
        else {
            investments = getAccount().getLotManager().getTransactionsAfter(getSymbol(), getAcquisitionDate(), types);
        }

        for (TransactionModel divTrade : investments) {
            Money rate = Money.ONE;
            if (useRate && divTrade.getRate().isNonZero())
                rate = divTrade.getRate();

            // Example: a dividend of 100 recorded on 200 shares, with 50 held, adds 100 × 50 / 200
            // = 25; the non-zero check keeps the divisor valid.
            if (divTrade.getDivSharesAffected().isGreaterThan(getHoldingShares()) && divTrade.getDivSharesAffected().isNonZero()) {
                Money dividend = divTrade.getTotal().multiply(getHoldingShares().divide(divTrade.getDivSharesAffected()));
                total = accumulate(total, dividend, divTrade.getTransactionType(), rate);
            }
            else if (divTrade.getDivSharesAffected().isUndefined()) {
                // shares affected not recorded yet: look them up and store them on the transaction
                Money sharesBefore = getAccount().getLotManager().getSharesBefore(getSymbol(), divTrade.getTransactionDate());
                // Storing the count means later sums take the first or last branch instead of
                // repeating this lookup.
                divTrade.setDivSharesAffected(sharesBefore);
                if (getAccount().getAutoSync())
                    divTrade.sync();

                // Same proration as the first branch, using the looked-up count.
                if (sharesBefore.isGreaterThan(getHoldingShares()) && sharesBefore.isNonZero()) {
                    Money dividend = divTrade.getTotal().multiply(getHoldingShares().divide(sharesBefore));
                    total = accumulate(total, dividend, divTrade.getTransactionType(), rate);
                }
                else {
                    // No more shares before the date than held now: the whole total counts.
                    total = accumulate(total, divTrade.getTotal(), divTrade.getTransactionType(), rate);
                }
            }
            else {
                // A recorded count no larger than the shares held, or a zero count, counts the
                // whole total.
                total = accumulate(total, divTrade.getTotal(), divTrade.getTransactionType(), rate);
            }
        }

        return total;
    }

    /**
     * Shares are multiplied and cost per unit divided by the same factor, so purchase value stays
     * the same. Example: 100 shares at 20 with factor 2 become 200 at 10. A zero factor zeroes the
     * shares and leaves the cost.
     */
    public void applySplit(Money shares) {
        setHoldingShares(getHoldingShares().multiply(shares));
        if (shares.isNonZero())
            setCostPerUnit(getCostPerUnit().divide(shares));
    }

    /**
     * Reverses applySplit; here a zero factor leaves the shares and zeroes the cost per unit.
     */
    public void undoSplit(Money shares) {
        if (shares.isNonZero())
            setHoldingShares(getHoldingShares().divide(shares));

        setCostPerUnit(getCostPerUnit().multiply(shares));
    }

    /**
     * Cost per unit is scaled by the share factor and shares by the price factor, each step
     * skipped when its factor is zero.
     */
    public void applyFactors(Money shares, Money price) {
        if (shares.isNonZero())
            setCostPerUnit(getCostPerUnit().multiply(shares));
        if (price.isNonZero())
            setHoldingShares(getHoldingShares().multiply(price));
    }

    /**
     * Divides cost per unit by the price factor and shares by the share factor, each step skipped
     * when its factor is zero.
     */
    public void removeFactors(Money price, Money shares) {
        if (price.isNonZero())
            setCostPerUnit(getCostPerUnit().divide(price));
        if (shares.isNonZero())
            setHoldingShares(getHoldingShares().divide(shares));
    }

    /**
     * Value at January 1 of the current clock year from the historical quote, even when the
     * account has a date (unlike getYearStart); a holding bought after that date, or a missing
     * quote, falls back to the net cost basis.
     */
    public Money getYearStartValue() {
        if (getAcquisitionDate() == null)
            return Money.ZERO;

        Date yearDate = new DateTime2().withTime(0, 0, 0, 0).withMonth(1).withDay(1).toDate();

        // A position bought after midnight on January 1 has its cost as its year-start value.
        if (getAcquisitionDate().getTime() > yearDate.getTime())
            return getNetCostBasis();

        QuoteHistory yearlyQuote = QuoteLookup.getHistoricalQuote(getSymbol(), yearDate, currency, "YTD", true);
        if (yearlyQuote == null)
            return getNetCostBasis();

        Money returnToYear = new Money(Double.valueOf(yearlyQuote.getValue()));
        return getSignedQuantity().multiply(returnToYear).multiply(getCashFactor());
    }

    public Money getYearStartValueAtRate() {
        // When the year-start value equals the net cost basis, the fallback was taken and net
        // cost value is returned. Otherwise the historical rate converts it, or the current rate
        // when no historical rate is found.
        if (getAcquisitionDate() == null)
            return Money.ZERO;

        Date yearDate = new DateTime2().withTime(0, 0, 0, 0).withMonth(1).withDay(1).toDate();

        if (getAcquisitionDate().getTime() > yearDate.getTime())
            return getNetCostValue();

        Money sum = getYearStartValue();
        if (sum.isEqualTo(getNetCostBasis()))
            return getNetCostValue();

        QuoteHistory yearlyQuote = QuoteLookup.getHistoricalRate(getExchange(), getAccount().getCurrency(), yearDate, currency);
        if (yearlyQuote == null)
            return sum.multiply(getRate());
        else
            return sum.multiply(new Money(Double.valueOf(yearlyQuote.getValue())));
    }

    public Money getMarketChange() {
        // For a position bought this year the year-start value is the cost basis, so this equals
        // getGainLoss.
        return getBaseValue().subtract(getYearStartValue());
    }

    public Money getMarketChangeAlt() {
        return getValueAtRate().subtract(getYearStartValueAtRate());
    }

    public Money getMarketChangeFx() {
        Money result = getMarketChangeAlt();
        // MISSING is checked by identity and returned without the multiplier.
        return result != MoneyConstants.MISSING ? result.multiply(getFxMultiplier()) : result;
    }

    /**
     * Divides the change by the year-start value, recovered as base value minus change. Example:
     * base value 1200 and change 200 give 200 / 1000 × 100 = 20. A change equal to the whole base
     * value means a zero year-start value, so the overall gain percent is returned instead.
     */
    public Money getYtdChangePercent() {
        Money gainFiscal = getMarketChange();
        if (gainFiscal.isZero())
            return Money.ZERO;

        if (gainFiscal.isEqualTo(getBaseValue()))
            return getGainLossPercent();

        Money costAtYear = getBaseValue().subtract(gainFiscal);
        if (costAtYear.isZero())
            return Money.ZERO;

        Money result = gainFiscal.divide(costAtYear).times(100);
        return getSide() == PositionSide.SHORT ? result.negate() : result;
    }

    //
    // holding period
    //

    public Integer getHoldingDays() {
        // Counts to the account date, or passes null as the end when the account has none; a null
        // account throws NullPointerException.
        Date asOfDate = null;
        if (account.getDate() != null)
            asOfDate = account.getDate();

        return MoneyMath.daysBetween(getAcquisitionDate(), asOfDate);
    }

    protected int holdingDaysAt(Date date) {
        return MoneyMath.daysBetween(getAcquisitionDate(), date);
    }

    public String getHoldingDaysText() {
        return getHoldingDays().toString();
    }

    public Long getHoldingMonths() {
        Date asOfDate = null;
        if (account.getDate() != null)
            asOfDate = account.getDate();

        return MoneyMath.monthsBetween(getAcquisitionDate(), asOfDate);
    }

    public String getHoldingMonthsText() {
        return getHoldingMonths().toString();
    }

    public Money getAnnualIncome() {
        // A MISSING income per share, checked by identity, gives ZERO.
        return getAnnualIncomePerShare() == MoneyConstants.MISSING ? Money.ZERO : getHoldingShares().multiply(getAnnualIncomePerShare()).multiply(getCashFactor());
    }

    /**
     * The holding's converted value as a percent of the account's market total: ZERO when that
     * total is zero, checked first, and the net-total variant when the account's conversion rate
     * is undefined.
     */
    public Money getIncomeReturn() {
        if (getAccount().getTotals().getMarketTotal().isZero())
            return Money.ZERO;

        if (getAccount().getConversionRate().isUndefined())
            return getIncomeReturnAlt();

        return getValueAtRate().divide(getAccount().getTotals().getMarketTotal()).times(100);
    }

    /**
     * The converted net value as a percent of the account's net total, ZERO when that total is
     * zero.
     */
    public Money getIncomeReturnAlt() {
        if (getAccount().getTotals().getNetTotal().isZero())
            return Money.ZERO;

        return getNetValueAtRate().divide(getAccount().getTotals().getNetTotal()).times(100);
    }

    //
    // secondary symbol support
    //

    public Money getSecondaryReturn() {
        // Same as getIncomeReturn against the second account, with ZERO when there is none.
        if (getSecondAccount() == null || getSecondAccount().getTotals().getMarketTotal().isZero())
            return Money.ZERO;

        if (getSecondAccount().getConversionRate().isUndefined())
            return getSecondaryReturnAlt();

        return getValueAtRate().divide(getSecondAccount().getTotals().getMarketTotal()).times(100);
    }

    public Money getSecondaryReturnAlt() {
        if (getSecondAccount() == null || getSecondAccount().getTotals().getNetTotal().isZero())
            return Money.ZERO;

        return getNetValueAtRate().divide(getSecondAccount().getTotals().getNetTotal()).times(100);
    }

    public Money getCostPercent() {
        // Example: annual income 40 on purchase value 1000 gives 4.
        if (getPurchaseValue().isZero())
            return Money.ZERO;

        return getAnnualIncome().divide(getPurchaseValue()).times(100);
    }

    public Money getRateGainValueAlt() {
        // UNAVAILABLE only when the current price is the Money.ZERO constant itself (identity).
        // Otherwise base value is annualized against net cost basis over the days from acquisition
        // to valuation date.
        if (getCurrentPrice() == Money.ZERO)
            return Money.UNAVAILABLE;

        // Days run to getValuationDate, not to the account date used by getHoldingDays.
        int days = holdingDaysAt(getValuationDate());
        Money basis = getNetCostBasis();
        return MoneyMath.annualize(getBaseValue(), basis, days);
    }

    public Money getAnnualizedReturn() {
        return getRateGainValueAlt();
    }

    /**
     * Returns true for every holding, as hasReturnSupport does.
     */
    public boolean isReturnSupported() {
        return true;
    }

    public Money getRateGainValueAlt2() {
        return getRateGainValueAlt();
    }

    public boolean hasReturnSupport() {
        return true;
    }

    //
    // income
    //

    public Money getIncomeYtd() {
        // Income after January 1 of the account date's year, or of the current year when no date
        // is set. Cached until reset.
        if (cachedIncomeYtd == null)
            cachedIncomeYtd = incomeAfter(getYearStart());

        return cachedIncomeYtd;
    }

    /**
     * Reports whether the value has been computed since the last reset, not whether any income
     * exists.
     */
    public boolean hasIncomeYtd() {
        return cachedIncomeYtd != null;
    }

    public Money getIncome1y() {
        // Income after the day 365 days before the account date, or before today. Cached until
        // reset.
        if (cachedIncome1y == null)
            cachedIncome1y = incomeAfter(getYearAgo());

        return cachedIncome1y;
    }

    public boolean hasIncome1y() {
        return cachedIncome1y != null;
    }

    /**
     * With a null acquisition date, the NullPointerException catch in incomeAfter skips every
     * transaction and the total is ZERO.
     */
    public Money getIncomeTotal() {
        if (cachedIncomeTotal == null)
            cachedIncomeTotal = incomeAfter(getAcquisitionDate());

        return cachedIncomeTotal;
    }

    public boolean hasIncomeTotal() {
        return cachedIncomeTotal != null;
    }

    /**
     * Copies and sorts the symbol's transactions, then replays them through buildPortfolio with a
     * PriceAssigner, so each income transaction records the account's shares of the symbol as the
     * replay reaches it. It then sums the income dated after both the acquisition date and
     * asOfDate, prorating a transaction recorded on more shares than this holding had then.
     */
    private Money incomeAfter(Date asOfDate) {
        /**
         * Get the transactions for this symbol
         */
        List<TransactionModel> trades = getAccount().getLotManager().getTransactionsForSymbol(getSymbol());
        if (trades == null)
            return Money.ZERO;

        /**
         * Clone trades
         */
        List<TransactionModel> valueTrades = TransactionManager.copyList(trades);

        // Sorted so the replay sees the transactions in the comparator's order.
        Collections.sort(valueTrades, new TransactionComparator2());

        /**
         * Listener that stores the shares affected on income transactions
         */
        TransactionListener pricer = new PriceAssigner(this);

        /**
         * Assign the transaction values
         */
        getAccount().getLotManager().buildPortfolio(valueTrades, pricer, new Date(), false, "CIFD", defaultCurrency, true, false);

        /**
         * Keep only income transactions
         */
        valueTrades = TransactionManager.filterByType(valueTrades, Holding.incomeTypes);

        Money currentAsset = Money.ZERO;

        for (TransactionModel divTrade : valueTrades) {

            /**
             * Skip transactions on or before the purchase or the given date.
             */
            try {
                if (divTrade.getTransactionDate().getTime() <= getAcquisitionDate().getTime()
                        || divTrade.getTransactionDate().getTime() <= asOfDate.getTime())
                    continue;
            }
            catch (NullPointerException e) { // missing dates
                continue;
            }

            /**
             * Shares held at the transaction date, corrected for later splits.
             */
            Pair<Money, Money> split = splitFactors(divTrade.getTransactionDate());
            // Divides out the splits after the income date. Example: 200 shares now and a later
            // split factor of 2 give 100 shares at the income date.
            Money runningShares = getHoldingShares().divide(split.getFirst());

            Money tradeTotal = divTrade.getTotal();
            // Example: an income of 60 recorded on 300 shares, with 100 held then, adds 60 × 100 /
            // 300 = 20.
            if (divTrade.getDivSharesAffected().isGreaterThan(runningShares) && divTrade.getDivSharesAffected().isNonZero()) {
                // prorate to the shares held at the time of the dividend
                Money sharesAffected = runningShares.divide(divTrade.getDivSharesAffected());
                Money dividend = divTrade.getTotal().multiply(sharesAffected);
                currentAsset = accumulate(currentAsset, dividend, divTrade.getTransactionType(), Money.ONE);
            }
            else if (divTrade.getDivSharesAffected().isNonZero()) {
                // A zero recorded count adds nothing here, whereas sumTransactions counts the
                // whole total in that case.
                currentAsset = accumulate(currentAsset, tradeTotal, divTrade.getTransactionType(), Money.ONE);
            }
        }

        return currentAsset;
    }

    /**
     * Converts by the rate unless it is the ONE constant itself (identity check), then subtracts
     * INTEREST_OUT and FEES and adds every other type. Example: a total of 100 and a FEES
     * transaction of 10 at rate 1.5 give 85.
     */
    private Money accumulate(Money assetSum, Money faceValue, TransactionType2 type, Money rate) {
        if (rate != Money.ONE)
            faceValue = faceValue.multiply(rate);

        if (type == TransactionType2.INTEREST_OUT || type == TransactionType2.FEES)
            assetSum = assetSum.subtract(faceValue);
        else
            assetSum = assetSum.add(faceValue);

        return assetSum;
    }

    /**
     * 365 days before the account date or today, rather than one calendar year.
     */
    protected Date getYearAgo() {
        if (getAccount() != null && getAccount().getDate() != null)
            return Dates.daysBefore(getAccount().getDate(), 365).toDate();
        else
            return Dates.daysBeforeToday(365).toDate();
    }

    /**
     * Midnight on January 1 of the account date's year, or of the current year when there is no
     * account date.
     */
    protected Date getYearStart() {
        if (getAccount() != null && getAccount().getDate() != null)
            return new DateTime2(getAccount().getDate()).toFirstOfMonth().withMonth(1).toMidnight().toDate();
        else
            return new DateTime2().toFirstOfMonth().withMonth(1).toMidnight().toDate();
    }

    //
    // transactions
    //
    public List<TransactionModel> getRecentTransactions() {
        // The start is one day after acquisition; a null acquisition date throws
        // NullPointerException.
        Date recent = new DateTime2(getAcquisitionDate().getTime()).shiftDays(1).toDate();
        return getAccount().getLotManager().getTransactionsAfter(getSymbol(), recent, (TransactionType2[]) null);
    }

    //
    // metrics
    //
    protected HoldingMetrics getMetrics() {
        // Built once from the absolute purchase value, total cost and dates. clearMetrics, called
        // on reset and on quote updates, forces a rebuild.
        if (metrics == null)
            this.metrics = new HoldingMetrics(currency, getAccount().getBenchmarkSymbol(), getPurchaseValue().abs(), getTotalCost(), getAcquisitionDate(), getAsOfDate());

        return metrics;
    }

    /**
     * The end date for the metrics: the account date, or now.
     */
    protected Date getAsOfDate() {
        if (getAccount().getDate() != null)
            return getAccount().getDate();
        else
            return new Date();
    }

    public String getBenchmarkSymbol() {
        return getMetrics().getBenchmark();
    }

    public Money getBenchmarkPrice() {
        return getMetrics().getPrice();
    }

    public Money getBenchmarkShares() {
        return getMetrics().getShares();
    }

    public Money getBenchmarkInitialShares() {
        return getMetrics().getInitialShares();
    }

    public Money getBenchmarkMarketValue() {
        return getMetrics().getMarketValue();
    }

    public Money getBenchmarkDayGain() {
        // Passes base value minus the day's change value as the day's base.
        Money result = getBaseValue().subtract(getDayChangeValue());
        return getMetrics().getDayGain(result);
    }

    public Money getBenchmarkDayGainPercent() {
        return getMetrics().getDayChangePercent();
    }

    public Money getBenchmarkTotalReturn() {
        return getMetrics().getGain();
    }

    public Money getBenchmarkTotalReturnPercent() {
        return getMetrics().getGainPercent();
    }

    public Money getBenchmarkCagr() {
        return getMetrics().getCagr();
    }

    /**
     * TWRR and IRR come from the summary, which clearMetrics clears in place but does not replace.
     */
    public Money getBenchmarkTwrr() {
        return getSummary().getTwrr();
    }

    public boolean hasBenchmarkTwrr() {
        return getSummary().hasTwrr();
    }

    public Money getBenchmarkIrr() {
        return getSummary().getIrr();
    }

    public boolean hasBenchmarkIrr() {
        return getSummary().hasIrr();
    }

    private HoldingSummary getSummary() {
        if (summary == null)
            summary = new HoldingSummary(this);

        return summary;
    }


    //
    // utility
    //

    @Override
    public String toString() {
        // The name in brackets, then symbol, shares and acquisition date joined by commas, for
        // example [Core]ABC,100, followed by the date.
        StringBuilder display = new StringBuilder();
        display.append("[").append(this.getName()).append("]");
        display.append(this.getSymbol()).append(",");
        display.append(this.getHoldingShares()).append(",");
        display.append(this.getAcquisitionDate());
        return display.toString();
    }


    @Override
    public java.lang.Class<?> getClassForName(String name) {
        // Any name ending in ExchangeRate, such as overrideExchangeRate, resolves to Holding,
        // matching the static registration.
        if (name.endsWith("ExchangeRate"))
            return Holding.class;

        return super.getClassForName(name);
    }

    @Override
    public ItemView getItemView() {
        return getStore().getPriceDao();
    }

    @Override
    public Holding copyAsItem() {
        return copy();
    }

    //
    // the same members under the names other callers use
    //

    public long getTransactionId() { return getLastId(); }
    /**
     * Only replaces the cached latest transaction.
     */
    public void setParent(TransactionModel tx) { setLatestTransaction(tx); }
    public Money getConversionRate() { return getRate(); }
    public Money getConvertedTotalValue() { return getValueAtRate(); }
    public Money getTotalValue() { return getBaseValue(); }
    /**
     * Returns the raw rateOverride rather than getRate(); setExchangeRate and setHistoricalRate
     * write that same field without a refresh.
     */
    public Money getExchangeRate() { return getRateOverride(); }
    public void setExchangeRate(Money rate) { setRateOverrideRaw(rate); }
    public void setHistoricalRate(Money rate) { setRateOverrideRaw(rate); }
    /**
     * The display exchange rate is the FX multiplier.
     */
    public Money getDisplayExchangeRate() { return getFxMultiplier(); }
    public void setDisplayExchangeRate(Money rate) { setFxMultiplier(rate); }
    public void applyCorporateAction(Money price, Money shares) { applyFactors(price, shares); }
    public void undoCorporateAction(Money price, Money shares) { removeFactors(price, shares); }
    /**
     * The benchmark return is the CAGR from the metrics.
     */
    public Money getBenchmarkReturn() { return getBenchmarkCagr(); }

    // the holdings columns' names
    public Money getBuyPrice() { return getCostPerUnit(); }
    public Money getBuyValue() { return getPurchaseValue(); }
    public Money getBuyValueRated() { return getPriceValue(); }
    /**
     * Annual income as a percent of purchase value.
     */
    public Money getBuyValueYield() { return getCostPercent(); }
    public Money getDividendValue() { return getAnnualIncome(); }
    /**
     * The holding's own annualized return, not the benchmark's CAGR.
     */
    public Money getCagrReturn() { return getAnnualizedReturn(); }
    public Money getChangeYtd() { return getMarketChange(); }
    public Money getChangeYtdRated() { return getMarketChangeAlt(); }
    public Money getChangePercentYtd() { return getYtdChangePercent(); }
    public Money getChangeValue() { return getDayChangeValue(); }
    public Money getChangeValueRated() { return getDayChangeValueAtRate(); }
    public Money getCostBasisPerShare() { return getCostPerShare(); }
    /**
     * Cost basis converted at the purchase rate.
     */
    public Money getCostBasisRated() { return getNetCostValue(); }
    public Money getTotalChange() { return getGainLoss(); }
    public Money getTotalChangePercent() { return getGainLossPercent(); }
    public Money getTotalChangeRated() { return getRateGain(); }
    public Money getTotalChangePercentRated() { return getNetPercent(); }
    /**
     * The market-value columns use the cash- and fees-adjusted purchase value.
     */
    public Money getTotalChangeMarketVal() { return getGainLossAdjusted(); }
    public Money getTotalChangePercentMarketVal() { return getReturnPercent(); }
    public Money getTotalReturnValue() { return getYield(); }
    public Money getTotalReturnPercent() { return getYieldRate(); }
    public Money getTotalReturnValueRated() { return getYieldAlt(); }
    public Money getTotalReturnPercentRated() { return getYieldRateAlt(); }
    public Money getTotalValueRated() { return getValueAtRate(); }
    public Money getTotalValueNoCash() { return getNetValue(); }
    /**
     * The holding's converted value as a share of the account's market total.
     */
    public Money getPortfolioPercentage() { return getIncomeReturn(); }
    public Money getPortfolioPercentageNoCash() { return getIncomeReturnAlt(); }
    public Money getPrimaryValue() { return getDisplayValue(); }
    public Money getSecondaryValue() { return getAltDisplayValue(); }

    // the panel's names
    public Portfolio getPosition() { return getGroup(); }
    public TransactionModel getLatestTransaction() { return latestTransaction(); }
    public Date getTransactionDate() { return getPurchaseDate(); }
    public Money getCosts() { return getTradeCosts(); }
    public void setMemo(String memo) { setComment(memo); }
    public void setPriceDate(Date date) { setCachedPriceUpdatedAt(date); }
    public Money getLastPrice() { return getCachedLast(); }
    public void setLastPrice(Money price) { setCachedLast(price); }
    public Money getCharges() { return getTradeFees(); }
    /**
     * Null when no transaction is found.
     */
    public String getBrokerageId() { return latestTransaction() == null ? null : latestTransaction().getBrokerageId(); }
    public void setFolderId(long id) { setOwnerId(id); }
    /**
     * Maps to the QuoteProvider constant of the same name; Enum.valueOf throws
     * IllegalArgumentException when none matches.
     */
    public void setPricingSource(com.sme.base.PricingSource source) { setProvider(com.sme.base.QuoteProvider.valueOf(source.name())); }
    public void setSymbolOverride(String symbol) { setOverrides(symbol); }
    /** A null name keeps the name. */
    public void updateSymbolName(String name) { if (name != null) setSymbolName(name); }
    /** The quote of the symbol the holding is changed to. */
    public void setSecurity(com.sme.quotes.live.LiveQuote quote) { setQuote(quote, true); }

    /**
     * IRR and TWRR over the symbol's transactions (a lot is reckoned as a group of one). They are
     * computed again once the metrics they were made with are dropped, which reset and a new
     * quote do.
     */
    private AccountReturnCalculator returns;
    private HoldingMetrics returnsMetrics;

    private AccountReturnCalculator getReturns() {
        // metrics is null after clearMetrics, so the identity check fails and getMetrics builds
        // new metrics before the calculator is rebuilt.
        if (returns == null || returnsMetrics == null || returnsMetrics != metrics) {
            returnsMetrics = getMetrics();
            // A holding that is not itself a Portfolio is wrapped in a one-element Portfolio for
            // the calculator.
            returns = new AccountReturnCalculator(this instanceof Portfolio ? this : new Portfolio(Collections.singletonList(this), false));
        }
        return returns;
    }

    public Money getIrrReturn() { return getReturns().getIrr(); }
    /**
     * False until getIrrReturn has built the calculator, and again once the metrics change; it
     * never starts a computation.
     */
    public boolean hasIrrReturn() { return returns != null && returnsMetrics == metrics && returns.hasIrr(); }
    public Money getTwrrReturn() { return getReturns().getTwrr(); }
    public boolean hasTwrrReturn() { return returns != null && returnsMetrics == metrics && returns.hasTwrr(); }

    /** The symbol's splits and corporate actions. */
    public List<TransactionModel> getSplits() {
        // Not bounded by date, unlike the split lookups in splitFactors and splitFactor.
        return getAccount().getLotManager().getTransactionsOfType(getSymbol(), TransactionType2.SPLIT, TransactionType2.CORP_ACTION);
    }

    public TransactionModel getLastTransaction() { return latestTransaction(); }
    public String getNote() { return getComment(); }
    public void setNote(String note) { setComment(note); }
    /** The fees a new entry of the holding starts with. */
    public Money getFees() { return getFeesAdjustment() == null ? Money.ZERO : getFeesAdjustment(); }
}
