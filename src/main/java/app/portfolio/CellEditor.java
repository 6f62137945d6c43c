package app.portfolio;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;

import com.sme.base.Money;

/**
 * Edits a column's cells as text. The editor is given the row, a copy of it as it was, and the
 * text typed; text that does not read as a value leaves the row as it was.
 */
public abstract class CellEditor<T extends SortableRow> extends EditingSupport
{
    protected final ActionTarget view;
    protected final EditorContext context;
    protected final TransactionColumn column;
    private TextCellEditor editor;

    protected CellEditor(ActionTarget view, EditorContext context, TransactionColumn column) {
        super((ColumnViewer) context);
        this.view = view;
        this.context = context;
        this.column = column;
    }

    @Override
    protected boolean canEdit(Object element) {
        return true;
    }

    protected abstract Object getValue(T row);

    protected abstract void setValue(T row, T pre, String text);

    @Override
    protected org.eclipse.jface.viewers.CellEditor getCellEditor(Object element) {
        if (editor == null) {
            editor = new TextCellEditor(context.getTable());
        }
        return editor;
    }

    /** The text the editor starts with: the plain value. */
    @SuppressWarnings("unchecked")
    @Override
    protected Object getValue(Object element) {
        Object value = getValue((T) element);
        return value == null ? "" : value.toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setValue(Object element, Object value) {
        setValue((T) element, (T) ((TransactionModel) element).copyTransaction(), (String) value);
    }

    /** The amount of the text (grouping commas allowed), or the fallback when there is none. */
    protected Money parseMoney(String text, Money fallback) {
        try {
            return StringUtil.isBlank(text) ? fallback : Money.parse(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** TRUE or FALSE for "true" or "false" in any case, else the fallback. */
    protected Boolean parseBoolean(String text, Boolean fallback) {
        String value = text == null ? "" : text.trim();
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.valueOf(value);
        }
        return fallback;
    }

    /** The trimmed text, or the fallback when it is blank. */
    protected String parseString(String text, String fallback) {
        return StringUtil.isBlank(text) ? fallback : text.trim();
    }
}
