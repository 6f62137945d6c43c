package app.portfolio;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of the transactions table: the account's entries within the criteria set (dates,
 * type, symbol, text in the description), each left out when null.
 */
public class TransactionFilter implements IStructuredContentProvider
{
    private final TransactionManager account;
    private DateRange range;
    private TransactionType2 type;
    private String symbol;
    private CharSequence text;
    private List<TransactionModel> items = new ArrayList<TransactionModel>();

    public TransactionFilter(TransactionManager account) {
        this.account = account;
    }

    public void setCriterion(DateRange range) {
        this.range = range;
    }

    public void setCriterion(TransactionType2 type) {
        this.type = type;
    }

    public void setCriterion(String symbol) {
        this.symbol = symbol;
    }

    public void setCriterion(CharSequence text) {
        this.text = text;
    }

    /** No criteria: every entry. */
    public void reset() {
        range = null;
        type = null;
        symbol = null;
        text = null;
    }

    /** The account's entries are read again and the criteria applied. */
    public void update() {
        List<TransactionModel> list = new ArrayList<TransactionModel>();
        for (TransactionModel t : account.getTransactions()) {
            Date date = t.getTransactionDate();
            if ((range == null || !date.before(range.getStart().toDate()) && !date.after(range.getEnd().toDate()))
                    && (type == null || t.getTransactionType() == type)
                    && (symbol == null || symbol.equals(t.getSymbol()))
                    && (text == null || String.valueOf(t.getDescription()).contains(text))) {
                list.add(t);
            }
        }
        items = list;
    }

    public List<TransactionModel> getItems() {
        return items;
    }

    @Override
    public Object[] getElements(Object input) {
        return items.toArray();
    }
}
