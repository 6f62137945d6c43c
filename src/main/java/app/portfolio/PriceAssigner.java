package app.portfolio;

/**
 * Listener for the replay in Holding.incomeAfter. It stores the account's running total for the
 * holding's symbol on income, split and corporate-action transactions. It returns true for every
 * type and changes nothing on the others.
 */
class PriceAssigner implements TransactionListener {
    final Holding holding;

    PriceAssigner(Holding holding) {
        this.holding = holding;
    }

    @Override
    public boolean accept(PortfolioModel account, TransactionModel transaction) {
        switch (transaction.getTransactionType()) {
            // for income, split and corporate action types, store the account's total for the symbol
            case CAPGAIN:
            case CAPGAIN_REINVEST:
            case CORP_ACTION:
            case DIVIDEND:
            case DIVIDEND_REINVEST:
            case RETURN_OF_CAPITAL:
            case RETURN_OF_CAPITAL_REINV:
            case SPLIT:
            case INTEREST_IN:
            case INTEREST_IN_REINVEST:
            case INTEREST_OUT:
            case FEES:
                transaction.setDivSharesAffected(account.getTotalShares(this.holding.getSymbol()));
                break;
        }

        return true;
    }

    @Override
    public void onTransaction(PortfolioModel account, TransactionModel transaction) {
    }
}
