package app.portfolio;

/**
 * Makes the cell editors of a table's columns; a column without one is read-only.
 */
public abstract class EditorFactoryBase<T extends SortableRow>
{
    protected abstract CellEditor<T> createEditor(ActionTarget target, EditorContext context, TransactionColumn column);

    public void addEditor(ActionTarget target, EditorContext context, DataTableColumn tc, TransactionColumn column) {
        CellEditor<T> editor = createEditor(target, context, column);
        if (editor != null) {
            tc.setEditingSupport(editor);
        }
    }
}
