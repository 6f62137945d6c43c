package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The stored columns of a report's table: the portfolio's own when it keeps its own, else the
 * shared ones (stored as the program's, else the defaults); the table's columns in their order;
 * and the column chooser.
 */
class ColumnSettings
{
    /** The shared columns replace the values read when the portfolio uses them or has none. */
    static void applyDefaults(PortfolioData data, boolean useDefaults, PrefValue names, PrefValue widths,
            ColumnPreference namesPref, ColumnPreference widthsPref) {
        if (useDefaults || names.getValue() == null) {
            names.setValue(shared(namesPref));
            widths.setValue(shared(widthsPref));
        }
    }

    private static Object shared(ColumnPreference pref) {
        Object value = Preferences.get(pref.getKey()).getValue();
        return value != null ? value : pref.getDefault();
    }

    /** Stored for the portfolio when it keeps its own columns, else as the shared ones. */
    static void saveColumns(PortfolioData data, String[] names, Integer[] widths, Enum<? extends PreferenceType> namesPref,
            Enum<? extends PreferenceType> widthsPref) {
        boolean unique = (Boolean) Preferences.get((PortfolioModel) data, PreferenceKey.RP_TRANS_COLUMNS_ARE_UNIQUE).getValue();
        store(data, unique, ((PreferenceType) namesPref).getKey(), names);
        store(data, unique, ((PreferenceType) widthsPref).getKey(), widths);
    }

    private static void store(PortfolioData data, boolean unique, PreferenceKey key, Object value) {
        if (unique) {
            Preferences.set((PortfolioModel) data, key, value);
        } else {
            Preferences.set(key, value);
        }
    }

    /** The table's columns in the order shown. */
    static List<TransactionColumn> getColumns(Table table) {
        List<TransactionColumn> columns = new ArrayList<TransactionColumn>();
        for (int index : table.getColumnOrder()) {
            columns.add((TransactionColumn) table.getColumn(index).getData());
        }
        return columns;
    }

    /** The widths of the table's columns in the order shown. */
    static float[] getColumnWidths(Table table) {
        int[] order = table.getColumnOrder();
        float[] widths = new float[order.length];
        for (int i = 0; i < order.length; i++) {
            widths[i] = table.getColumn(order[i]).getWidth();
        }
        return widths;
    }

    /**
     * Opens the chooser: the columns offered, those shown checked in their order, and whether the
     * portfolio keeps its own. On OK the choice is stored (a column kept keeps its width) and the
     * configuration's action follows.
     */
    static void configureColumns(ColumnPreference namesPref, ColumnPreference widthsPref, ReportType type,
            ReportSection section, DataTableViewer viewer, ColumnConfiguration config) {
        Table table = viewer.getTable();
        List<TransactionColumn> shown = getColumns(table);
        List<TransactionColumn> offered = new ArrayList<TransactionColumn>(shown);
        for (TransactionColumn column : TransactionColumn.forType(type)) {
            if (!offered.contains(column)) {
                offered.add(column);
            }
        }
        new Dialog(table.getShell()) {
            private Table list;
            private Button unique;

            @Override
            protected void configureShell(Shell shell) {
                super.configureShell(shell);
                shell.setText(Messages.get("columns.title." + section.name()));
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                list = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
                list.setLayoutData(new GridData(250, 300));
                for (TransactionColumn column : offered) {
                    TableItem item = new TableItem(list, SWT.NONE);
                    item.setText(column.getLabel());
                    item.setData(column);
                    item.setChecked(shown.contains(column));
                }
                unique = new Button(area, SWT.CHECK);
                unique.setText(Messages.get("columns.unique"));
                unique.setSelection(!config.useDefaultColumns());
                return area;
            }

            @Override
            protected void okPressed() {
                List<String> names = new ArrayList<String>();
                List<Integer> widths = new ArrayList<Integer>();
                for (TableItem item : list.getItems()) {
                    if (item.getChecked()) {
                        int index = shown.indexOf(item.getData());
                        names.add(((TransactionColumn) item.getData()).name());
                        widths.add(index < 0 ? HoldingTable.DEFAULT_WIDTH : table.getColumn(table.getColumnOrder()[index]).getWidth());
                    }
                }
                config.setUseDefaultColumns(!unique.getSelection());
                saveColumns(config.context, names.toArray(new String[0]), widths.toArray(new Integer[0]), namesPref, widthsPref);
                super.okPressed();
                config.saveDefault();
            }
        }.open();
    }
}
