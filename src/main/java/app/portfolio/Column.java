package app.portfolio;

import com.sme.base.Currency;

/**
 * A column of a holdings table: its key, and the value and text of a row's cell.
 */
public abstract class Column
{
    protected final TransactionColumn column;

    protected Column(TransactionColumn column) {
        this.column = column;
    }

    public TransactionColumn getColumn() {
        return column;
    }

    public String getLabel() {
        return column.getLabel();
    }

    public abstract Object getValue(Row row);

    /**
     * The value of a row's cell, or null where the row has none to give (the cash and total rows
     * have no purchase date to count days from): the tables and the files leave such a cell blank.
     */
    public Object getCellValue(Row row) {
        try {
            return getValue(row);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The cell text: blank for no value, else the value formatted in the row's currency. */
    public String getText(Row row) {
        Object value = getCellValue(row);
        if (value == null) {
            return "";
        }
        return Formatter.format(value, fetchBase((SortableRow) row));
    }

    /**
     * The currency a row's amounts are shown in: the holding's own; the cash, total and blank rows
     * are sums in the portfolio's currency.
     */
    protected Currency fetchBase(SortableRow sortableRow) {
        Holding holding = (Holding) sortableRow;
        if (holding.getRowType().getValue() < 0 && holding.getAccount() != null) {
            return holding.getAccount().getCurrency();
        }
        return holding.getCurrency();
    }
}
