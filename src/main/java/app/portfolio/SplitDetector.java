package app.portfolio;

import java.util.List;

import com.sme.quotes.historical.Quote;

/**
 * Tells whether a split or corporate action after a quote's day changes what its price means.
 */
public class SplitDetector
{
    public static boolean affects(Quote quote, List<TransactionModel> splits) {
        for (TransactionModel split : splits) {
            if (DateUtil.compareDates(split.getTransactionDate(), quote.getDate()) > 0) {
                return true;
            }
        }
        return false;
    }
}
