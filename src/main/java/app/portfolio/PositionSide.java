/*
 * Lists the sides a position can be opened on and maps each to the transaction types that open and
 * close it. The four reinvest sides open with their matching reinvest type and, like LONG, close
 * with SELL, while SHORT opens with SELL_SHORT and closes with COVER_SHORT.
 */
package app.portfolio;

public enum PositionSide {
    LONG, SHORT,
    DIVIDEND_REINVEST, CAPGAIN_REINVEST, RETURN_OF_CAPITAL_REINV, INTEREST_IN_REINVEST;

    public TransactionType2 getBuyType() {
        switch (this) {
            case LONG:
                return TransactionType2.BUY;
            case SHORT:
                return TransactionType2.SELL_SHORT;
            case DIVIDEND_REINVEST:
                return TransactionType2.DIVIDEND_REINVEST;
            case CAPGAIN_REINVEST:
                return TransactionType2.CAPGAIN_REINVEST;
            case RETURN_OF_CAPITAL_REINV:
                return TransactionType2.RETURN_OF_CAPITAL_REINV;
            case INTEREST_IN_REINVEST:
                return TransactionType2.INTEREST_IN_REINVEST;
        }

        // Reached only by a constant with no case here; every current constant returns inside the
        // switch.
        return null;
    }

    public TransactionType2 getSellType() {
        switch (this) {
            case LONG:
                return TransactionType2.SELL;
            case SHORT:
                return TransactionType2.COVER_SHORT;
            case DIVIDEND_REINVEST:
                return TransactionType2.SELL;
            case CAPGAIN_REINVEST:
                return TransactionType2.SELL;
            case RETURN_OF_CAPITAL_REINV:
                return TransactionType2.SELL;
            case INTEREST_IN_REINVEST:
                return TransactionType2.SELL;
        }

        return null;
    }
}
