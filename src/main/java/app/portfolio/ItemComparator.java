package app.portfolio;

import java.util.Comparator;

/**
 * Orders the rows of a holdings table by one column, ascending; the table reverses it for a
 * descending sort and keeps the cash and total rows out of it.
 */
public abstract class ItemComparator<T> implements Comparator<Row>
{
    protected final Context context;
    protected final Formatter formatter;
    protected final Resolver resolver;
    protected final TransactionColumn column;

    protected ItemComparator(Context context, Formatter formatter, Resolver resolver, TransactionColumn column) {
        this.context = context;
        this.formatter = formatter;
        this.resolver = resolver;
        this.column = column;
    }

    public TransactionColumn getColumn() {
        return column;
    }

    @Override
    public abstract int compare(Row row1, Row row2);
}
