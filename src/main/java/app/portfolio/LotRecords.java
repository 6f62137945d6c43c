package app.portfolio;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import com.sme.base.Money;

/**
 * The purchase dates of the lots an entry stands for: its own date and the dates counted in. The
 * shares it gives are the entry's own.
 */
class LotRecords
{
    private final TransactionModel entry;
    private final Set<Date> dates = new HashSet<Date>();

    LotRecords(TransactionModel entry) {
        this.entry = entry;
    }

    /** Counts the lot of a date in; the entry's shares. */
    Money add(Date date) {
        dates.add(date);
        return entry.getShares();
    }

    /** Whether the lot of a date is the entry's own or counted in. */
    boolean contains(Date date) {
        return date != null && (date.equals(entry.getTransactionDate()) || dates.contains(date));
    }

    /** The entry's shares. */
    Money find(Date date) {
        return entry.getShares();
    }
}
