package app.portfolio;

/**
 * A view's focused and selected rows.
 */
public interface ItemSelectionSource
{
    SortableRow getFocusedItem();

    SortableRow[] getSelectedItems();
}
