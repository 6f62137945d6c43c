package app.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A view in a report tab: made, filled, refreshed as its data or criteria change, and disposed.
 */
public interface ContentView
{
    Composite getComposite();

    void createContents(Composite parent);

    void initialize();

    void saveState();

    void disposeControl();

    void refreshView();

    void refreshSelection();

    void resetFilter();

    void onDataChanged();

    void onTransactionUpdate(SortableRow row);

    void focusTable();

    Control getControl();
}
