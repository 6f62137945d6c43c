package app.portfolio;

import java.math.BigDecimal;

import net.sf.ofx4j.domain.data.investment.positions.PositionType;
import net.sf.ofx4j.domain.data.investment.transactions.TransactionType;

/**
 * The program's transaction and row types for the OFX ones of a broker statement.
 */
public class TransactionTypeMapper
{
    /**
     * The first guess for an investment transaction, which the loader refines from its details
     * (buy to cover, short sale, income kind, transfer direction). Null for the journal types,
     * which the loader ignores.
     */
    public static TransactionType2 map(TransactionType type) {
        switch (type) {
            case BUY_DEBT: case BUY_MUTUAL_FUND: case BUY_OPTION: case BUY_OTHER: case BUY_STOCK:
                return TransactionType2.BUY;
            case SELL_DEBT: case SELL_MUTUAL_FUND: case SELL_OPTION: case SELL_OTHER: case SELL_STOCK:
                return TransactionType2.SELL;
            case CLOSE_OPTION:
                return TransactionType2.SHARES_OUT;
            case INCOME:
                return TransactionType2.DIVIDEND;
            case REINVEST_INCOME:
                return TransactionType2.DIVIDEND_REINVEST;
            case INVESTMENT_EXPENSE:
                return TransactionType2.FEES;
            case MARGIN_INTEREST:
                return TransactionType2.INTEREST_OUT;
            case RETURN_OF_CAPITAL:
                return TransactionType2.RETURN_OF_CAPITAL;
            case SPLIT:
                return TransactionType2.SPLIT;
            case TRANSFER:
                return TransactionType2.SHARES_IN;
            default:
                return null;
        }
    }

    /**
     * A bank transaction of an investment account; transfers, interest and other entries go in
     * or out by the amount's sign. The memo is not read.
     */
    public static TransactionType2 map(net.sf.ofx4j.domain.data.common.TransactionType type, BigDecimal amount, String memo) {
        boolean in = amount == null || amount.signum() >= 0;
        switch (type) {
            case CREDIT: case DEP: case DIRECTDEP:
                return TransactionType2.CASH_IN;
            case INT:
                return in ? TransactionType2.INTEREST_IN : TransactionType2.INTEREST_OUT;
            case DIV:
                return TransactionType2.DIVIDEND;
            case FEE: case SRVCHG:
                return TransactionType2.FEES;
            case XFER: case OTHER:
                return in ? TransactionType2.CASH_IN : TransactionType2.CASH_OUT;
            default:
                return TransactionType2.CASH_OUT;
        }
    }

    /** A position's row type: long and short positions are both plain rows. */
    public static RowType map(PositionType type) {
        return RowType.STANDARD;
    }
}
