package app.portfolio;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A report's table view: its sort and column layout kept among the preferences, and its context
 * menu of the actions for the selection followed by the column chooser.
 */
public abstract class TableViewBase implements ActionTarget
{
    protected abstract boolean isSelectable(int row, int column, TableAccess table);

    protected abstract void saveColumns(String[] names, Integer[] widths, Enum<? extends PreferenceType> namesPref,
            Enum<? extends PreferenceType> widthsPref);

    public void saveState() {
    }

    /** The table is sorted by the stored column and direction, when the column is shown. */
    protected void applySort(Table table, String column, String direction) {
        for (TableColumn tc : table.getColumns()) {
            ColumnComparator<?> sorter = (ColumnComparator<?>) tc.getData("sorter");
            if (sorter != null && sorter.getColumn().name().equals(column)) {
                sorter.sort(SortOrder.fromName(direction));
            }
        }
    }

    /** The columns' names and widths, in the order shown, are stored. */
    protected void storeColumnSizes(Table table, ColumnPreference namesPref, ColumnPreference widthsPref) {
        List<TransactionColumn> columns = ColumnSettings.getColumns(table);
        int[] order = table.getColumnOrder();
        String[] names = new String[order.length];
        Integer[] widths = new Integer[order.length];
        for (int i = 0; i < order.length; i++) {
            names[i] = columns.get(i).name();
            widths[i] = table.getColumn(order[i]).getWidth();
        }
        saveColumns(names, widths, namesPref, widthsPref);
    }

    public void saveColumnLayout(Table table, ColumnPreference namesPref, ColumnPreference widthsPref) {
        storeColumnSizes(table, namesPref, widthsPref);
    }

    /** Whether the cell is in the table. */
    protected boolean isCellSelectable(int row, int column, Table table) {
        return row >= 0 && row < table.getItemCount() && column >= 0 && column < table.getColumnCount();
    }

    /**
     * The table's context menu: on each showing, one item per action the provider builds for the
     * selection, a separator, then the column chooser.
     */
    protected void initViewActions(DataTableViewer viewer, ActionProvider provider, Menu menu, SelectionListener columns,
            ColumnResizeTracker tracker) {
        Table table = viewer.getTable();
        table.setMenu(menu);
        table.addDisposeListener(e -> menu.dispose());
        menu.addListener(SWT.Show, e -> {
            for (MenuItem item : menu.getItems()) {
                item.dispose();
            }
            for (Object entry : provider.getActions().getItems(new ActionContext())) {
                if (entry instanceof ViewAction) {
                    ViewAction action = (ViewAction) entry;
                    MenuItem item = new MenuItem(menu, SWT.PUSH);
                    item.setText(Messages.get("action." + action.getActionId() + ".text"));
                    item.addListener(SWT.Selection, event -> action.run());
                } else {
                    new MenuItem(menu, SWT.SEPARATOR);
                }
            }
            new MenuItem(menu, SWT.SEPARATOR);
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(Messages.get("columns.menu"));
            item.addSelectionListener(columns);
        });
    }
}
