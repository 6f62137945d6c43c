package app.portfolio;

import com.sme.base.Money;

/**
 * Books the gain or loss that closing a lot realizes, while the portfolio tracks it.
 */
public class CashManager
{
    private final PortfolioModel portfolio;
    private Money realizedGain = Money.ZERO;

    public CashManager(PortfolioModel portfolio) {
        this.portfolio = portfolio;
    }

    /** Adds shares × (closing price − opening price). */
    public void recordGainLoss(Money shares, TransactionModel openTx, TransactionModel closeTx) {
        Money gain = shares.multiply(closeTx.getSharePrice().subtract(openTx.getSharePrice()));
        realizedGain = realizedGain.add(gain);
    }

    public Money getRealizedGain() {
        return realizedGain;
    }
}
