package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Money;

/**
 * A cell editor under the names some editors use: the view is the panel, the edited row is the
 * original.
 */
public abstract class TableCellEditor<T extends SortableRow> extends CellEditor<T>
{
    protected final ReportTableView panel;

    protected TableCellEditor(ReportTableView panel, ColumnFilter columns, TransactionColumn column) {
        super((ActionTarget) panel, (EditorContext) columns, column);
        this.panel = panel;
    }

    protected boolean isEditable(Object element) {
        return true;
    }

    protected abstract Object getCellValue(T row);

    protected abstract void applyValue(T original, T before, String value);

    @Override
    protected boolean canEdit(Object element) {
        return isEditable(element);
    }

    @Override
    protected Object getValue(T row) {
        return getCellValue(row);
    }

    @Override
    protected void setValue(T row, T pre, String text) {
        applyValue(row, pre, text);
    }

    protected Money parse(String text, Money fallback) {
        return parseMoney(text, fallback);
    }

    /** The currency of the ISO code, or the fallback when the text names none. */
    protected Currency parse(String text, Currency fallback) {
        try {
            return StringUtil.isBlank(text) ? fallback : Currency.valueOf(text.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
