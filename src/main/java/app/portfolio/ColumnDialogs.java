/*
 * Builds a modal chooser with two lists over a table's columns: the chosen list starts as the
 * table's current columns in their order, and the available list is every column of the report
 * type not yet chosen. The add, remove, up and down buttons only edit the chosen list and then
 * redraw both lists from it, so each list's indices always match the order of chosen and of
 * getAvailable(). OK passes the checkbox state to apply, which stores the names and widths through
 * the panel, refreshes the holder and runs the action, and then closes with Window.OK; cancel
 * closes with Window.CANCEL.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The column chooser of a table: the columns offered and the columns chosen, in their order, and
 * whether the portfolio keeps columns of its own. On OK the choice is stored (a column kept keeps
 * its width), the table shows it, and the action runs.
 */
class ColumnDialogs extends BaseDialog
{
    /**
     * The keys that apply hands to saveColumnSettings for the names and for the widths.
     */
    private final ColumnSetKey namesKey;
    private final ColumnSetKey widthsKey;
    private final ReportType type;
    private final ReportSection section;
    private final TableHolder holder;
    private final ColumnsAction action;

    /**
     * The working order of chosen columns; both lists are redrawn from it, and apply writes it
     * out.
     */
    private final List<TransactionColumn> chosen = new ArrayList<TransactionColumn>();
    private org.eclipse.swt.widgets.List availableList;
    private org.eclipse.swt.widgets.List chosenList;
    private Button uniqueButton;

    ColumnDialogs(ColumnSetKey namesKey, ColumnSetKey widthsKey, ReportType type, ReportSection section, TableHolder holder,
            ColumnsAction action) {
        // The dialog is modal and blocking, so open(), and with it show(), returns only once the
        // dialog is closed.
        super(DialogUtil.resolveParent(action.shell));
        setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        setBlockOnOpen(true);
        this.namesKey = namesKey;
        this.widthsKey = widthsKey;
        this.type = type;
        this.section = section;
        this.holder = holder;
        this.action = action;
        // The columns are seeded in the table's own column order.
        for (Column column : holder.getTable().getColumns()) {
            chosen.add(column.getColumn());
        }
    }

    /** Opens the chooser and waits; Window.OK when the choice was applied. */
    static int show(ColumnSetKey namesKey, ColumnSetKey widthsKey, ReportType type, ReportSection section, TableHolder holder,
            ColumnsAction action) {
        // The result is the return code that the OK or cancel button sets before it closes the
        // dialog.
        return new ColumnDialogs(namesKey, widthsKey, type, section, holder, action).open();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(Messages.get("columns.title." + section.name()));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        // The three grid cells of a row hold the available list, a column of buttons and the
        // chosen list; the unlabelled Label below is a spacer above the buttons.
        area.setLayout(new GridLayout(3, false));
        new Label(area, SWT.NONE).setText(Messages.get("columns.available"));
        new Label(area, SWT.NONE);
        new Label(area, SWT.NONE).setText(Messages.get("columns.chosen"));
        availableList = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        availableList.setLayoutData(listData());
        Composite buttons = new Composite(area, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        chosenList = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        chosenList.setLayoutData(listData());
        // These buttons go into the buttons composite, which was created between the two lists, so
        // they sit in the middle cell.
        addButton(buttons, "columns.add", () -> add());
        addButton(buttons, "columns.remove", () -> remove());
        addButton(buttons, "columns.up", () -> move(-1));
        addButton(buttons, "columns.down", () -> move(1));
        // The checkbox spans all three columns and starts from the action's current unique flag.
        uniqueButton = new Button(area, SWT.CHECK);
        uniqueButton.setText(Messages.get("columns.unique"));
        uniqueButton.setSelection(action.isUniqueColumns());
        uniqueButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        Composite bar = new Composite(area, SWT.NONE);
        bar.setLayout(new GridLayout(2, true));
        bar.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 3, 1));
        addButton(bar, "columns.ok", () -> {
            // The checkbox is read here, before close() disposes the widgets.
            apply(uniqueButton.getSelection());
            setReturnCode(Window.OK);
            close();
        });
        addButton(bar, "columns.cancel", () -> {
            setReturnCode(Window.CANCEL);
            close();
        });
        // This runs only after both lists exist, because showLists fills them both.
        showLists();
        return area;
    }

    private static GridData listData() {
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Size hints in pixels for each list.
        data.heightHint = 260;
        data.widthHint = 200;
        return data;
    }

    private static void addButton(Composite parent, String key, Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(Messages.get(key));
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addListener(SWT.Selection, e -> action.run());
    }

    private List<TransactionColumn> getAvailable() {
        // The offered columns of the type minus the chosen ones, in forType's order; this is the
        // order the available list shows, so a selection index in that list maps straight into
        // this list.
        List<TransactionColumn> available = TransactionColumn.forType(type);
        available.removeAll(chosen);
        return available;
    }

    private void showLists() {
        availableList.removeAll();
        for (TransactionColumn column : getAvailable()) {
            availableList.add(column.getLabel());
        }
        chosenList.removeAll();
        for (TransactionColumn column : chosen) {
            chosenList.add(column.getLabel());
        }
    }

    private void add() {
        List<TransactionColumn> available = getAvailable();
        // Each selected column is appended to the end of chosen; for example, selecting rows 0 and
        // 2 adds available[0] and then available[2].
        for (int index : availableList.getSelectionIndices()) {
            chosen.add(available.get(index));
        }
        showLists();
    }

    private void remove() {
        List<TransactionColumn> removed = new ArrayList<TransactionColumn>();
        // The columns are gathered first and removed afterwards so that removing one does not
        // shift the indices of the rest; removing index 1 first would make index 2 point at the
        // wrong column.
        for (int index : chosenList.getSelectionIndices()) {
            removed.add(chosen.get(index));
        }
        chosen.removeAll(removed);
        showLists();
    }

    /** Moves the selected chosen column up (-1) or down (1). */
    private void move(int step) {
        // This is the first selected row, or -1 when none is selected.
        int index = chosenList.getSelectionIndex();
        int target = index + step;
        // Nothing happens when nothing is selected or the move would leave the list; for example,
        // with 5 columns, index 4 and step 1 give target 5, which is rejected.
        if (index < 0 || target < 0 || target >= chosen.size()) {
            return;
        }
        // Removing the column and inserting it at the target swaps it with its neighbour; index 2
        // with step -1 puts it at 1.
        chosen.add(target, chosen.remove(index));
        showLists();
        // showLists clears the selection, so the moved column is selected again and a repeated
        // click keeps moving it.
        chosenList.select(target);
    }

    /**
     * Stores the choice for the panel of the table, where its unique flag says, then shows it;
     * when the columns are the shared ones, the other open portfolios take them too.
     */
    void apply(boolean unique) {
        String[] names = new String[chosen.size()];
        Integer[] widths = new Integer[chosen.size()];
        for (int i = 0; i < names.length; i++) {
            // The width comes from the current table; a width of zero or less falls back to
            // HoldingTable.DEFAULT_WIDTH.
            int width = holder.getTable().getWidth(chosen.get(i));
            names[i] = chosen.get(i).name();
            widths[i] = Integer.valueOf(width > 0 ? width : HoldingTable.DEFAULT_WIDTH);
        }
        BasePanel panel = holder.tab.panel;
        // The view and the unique flag are set on the action before anything is saved; then the
        // holder refreshes and the action runs.
        action.view = panel;
        action.setUniqueColumns(unique);
        panel.saveColumnSettings(new ColumnSetting(names), new ColumnSetting(widths), namesKey, widthsKey);
        holder.onChange.refresh();
        action.execute();
        // Shared columns are pushed to every other open BasePanel; the current panel is skipped
        // because it was refreshed above.
        if (!unique) {
            for (Object other : action.portfolios) {
                if (other != panel && other instanceof BasePanel) {
                    ((BasePanel) other).updateColumns();
                }
            }
        }
    }
}
