package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The fields of the selected row beside the tables: a label and a value for each field the
 * active table's sidebar setting lists.
 */
public class PortfolioSidebar
{
    final PortfolioPanel panel;

    /** the columns the fields are read through; others are made when a field needs them */
    private List<Column> columns = new ArrayList<Column>();

    /** the fields shown, with their value labels */
    private final List<Column> fields = new ArrayList<Column>();
    private final List<Label> values = new ArrayList<Label>();

    public PortfolioSidebar(PortfolioPanel panel) {
        this.panel = panel;
    }

    private Composite getArea() {
        return panel.getPortfolioTables().sidebarArea;
    }

    public void createControls(List<Column> columns) {
        this.columns = columns;
        build();
    }

    /** The fields of the active table's setting, in their order. */
    public Collection<String> getItems() {
        ColumnSetKey key = panel.getPortfolioTables().isCreated() && !panel.getPortfolioTables().isPricesActive()
                ? panel.getFundamentalsQuoteInfo() : panel.getLiveQuoteInfo();
        return Arrays.asList((String[]) panel.loadSetting(key).getValues());
    }

    private void build() {
        Composite area = getArea();
        for (Control control : area.getChildren()) {
            control.dispose();
        }
        fields.clear();
        values.clear();
        area.setLayout(new GridLayout(2, false));
        for (String item : getItems()) {
            TransactionColumn key = TransactionColumn.fromName(item);
            Column field = key == null ? null : find(key);
            if (field == null) {
                continue;
            }
            Label name = new Label(area, SWT.NONE);
            name.setText(field.getLabel());
            Label value = new Label(area, SWT.RIGHT);
            value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            fields.add(field);
            values.add(value);
        }
        refresh();
    }

    private Column find(TransactionColumn key) {
        for (Column column : columns) {
            if (column.getColumn() == key) {
                return column;
            }
        }
        return panel.getPortfolioTables().factory.createColumn(key);
    }

    /** The first selected row of the active table, or null. */
    private Holding getRow() {
        Holding[] rows = panel.getSelectedItems();
        return rows.length == 0 ? null : rows[0];
    }

    /** Shows the selected row, or blanks. */
    public void refresh() {
        Holding row = getRow();
        for (int i = 0; i < fields.size(); i++) {
            String text = "";
            if (row != null && row.getRowType() != RowType.EMPTY) {
                try {
                    text = fields.get(i).getText(row);
                } catch (RuntimeException e) {
                    text = "";
                }
            }
            values.get(i).setText(text);
        }
        if (!fields.isEmpty()) {
            getArea().layout();
        }
    }

    /** Shows the row again if it is the one shown. */
    public void update(SortableRow row) {
        if (row == getRow()) {
            refresh();
        }
    }

    /** The fields follow the active table. */
    public void refreshState() {
        if (panel.getPortfolioTables().isCreated() && !getArea().isDisposed()) {
            build();
        }
    }

    public void activate() {
        getArea().forceFocus();
    }

    /** Blanks the fields. */
    public void deactivate() {
        reset();
    }

    /** Blanks the fields until the next refresh: the model's rows are being made again. */
    public void reset() {
        for (Label value : values) {
            value.setText("");
        }
    }
}
