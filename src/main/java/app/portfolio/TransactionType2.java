package app.portfolio;

/**
 * The kinds of portfolio transaction, stored by name. The rank orders a day's transactions for
 * replay: money in, then openings, income, splits, closings and money out, so a sale on the day
 * of its purchase finds its lot.
 */
public enum TransactionType2
{
    BUY(1), SELL(4), SELL_SHORT(1), COVER_SHORT(4), SHARES_IN(1), SHARES_OUT(4),
    DIVIDEND(2), DIVIDEND_REINVEST(1), CAPGAIN(2), CAPGAIN_REINVEST(1),
    RETURN_OF_CAPITAL(2), RETURN_OF_CAPITAL_REINV(1), INTEREST_IN(0), INTEREST_IN_REINVEST(1),
    INTEREST_OUT(5), CASH_IN(0), CASH_OUT(5), OTHER_IN(0), OTHER_OUT(5), FEES(5),
    SPLIT(3), CORP_ACTION(3);

    /** The types that open a lot. */
    public static final TransactionType2[] ACQUISITION_TYPES = { BUY, SELL_SHORT, SHARES_IN,
        DIVIDEND_REINVEST, CAPGAIN_REINVEST, RETURN_OF_CAPITAL_REINV, INTEREST_IN_REINVEST };

    private final int rank;

    TransactionType2(int rank) {
        this.rank = rank;
    }

    public int compareOrder(TransactionType2 other) {
        return Integer.compare(rank, other.rank);
    }

    /** The type that undoes this one; types with no opposite give themselves. */
    public TransactionType2 getOpposite() {
        switch (this) {
            case BUY: return SELL;
            case SELL: return BUY;
            case SELL_SHORT: return COVER_SHORT;
            case COVER_SHORT: return SELL_SHORT;
            case SHARES_IN: return SHARES_OUT;
            case SHARES_OUT: return SHARES_IN;
            default: return this;
        }
    }

    public static TransactionType2 fromName(String name) {
        return valueOf(name);
    }
}
