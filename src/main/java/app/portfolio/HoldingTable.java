package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A holdings table: a tree whose rows are the positions (a group of lots opens to its lots), then
 * the blank, cash and total rows. A header click sorts by its column; the special rows stay last
 * and lots are sorted within their group. Resizing or moving a column stores the layout.
 */
class HoldingTable
{

    static final int DEFAULT_WIDTH = 80;

    final PortfolioTab tab;
    final Tree tree;

    /** the columns, one per tree column in the order they were made */
    private final List<Column> columns = new ArrayList<Column>();

    /** where the layout is stored */
    ColumnSetKey namesKey;
    ColumnSetKey widthsKey;

    private final Set<TreeContentProvider> listeners = new LinkedHashSet<TreeContentProvider>();

    /** set while the columns are made, when size and move events are not the user's */
    private boolean building;

    HoldingTable(PortfolioTab tab, Composite parent) {
        this.tab = tab;
        this.tree = new Tree(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        tree.addListener(SWT.Expand, e -> treeEvent(e));
        tree.addListener(SWT.Collapse, e -> treeEvent(e));
    }

    Control getControl() {
        return tree;
    }

    void addListener(TreeContentProvider listener) {
        listeners.add(listener);
    }

    void removeListener(TreeContentProvider listener) {
        listeners.remove(listener);
    }

    private void treeEvent(Event e) {
        TreeItem item = (TreeItem) e.item;
        Object parent = item.getParentItem() == null ? null : item.getParentItem().getData();
        for (TreeContentProvider listener : listeners) {
            listener.handleEvent(TreeEvent.CHANGED, parent, item.getData());
        }
    }

    //
    // columns
    //

    /** Makes a tree column for each column; a missing width is the default width. */
    void setColumns(List<Column> newColumns, List<Integer> widths, ColumnSetKey namesKey, ColumnSetKey widthsKey) {
        this.namesKey = namesKey;
        this.widthsKey = widthsKey;
        building = true;
        try {
            tree.removeAll();
            for (TreeColumn treeColumn : tree.getColumns()) {
                treeColumn.dispose();
            }
            columns.clear();
            for (int i = 0; i < newColumns.size(); i++) {
                Column column = newColumns.get(i);
                Integer width = widths.get(i);
                TreeColumn treeColumn = new TreeColumn(tree, SWT.LEFT);
                treeColumn.setText(column.getLabel());
                treeColumn.setWidth(width == null || width.intValue() <= 0 ? DEFAULT_WIDTH : width.intValue());
                treeColumn.setResizable(true);
                treeColumn.setMoveable(true);
                treeColumn.setData(column);
                treeColumn.addListener(SWT.Selection, e -> {
                    if (tab.sortable) {
                        tab.sortBy(column.getColumn());
                    }
                });
                treeColumn.addListener(SWT.Resize, e -> layoutChanged());
                treeColumn.addListener(SWT.Move, e -> layoutChanged());
                columns.add(column);
            }
        } finally {
            building = false;
        }
    }

    private void layoutChanged() {
        if (!building) {
            tab.saveLayout(this);
        }
    }

    /** The columns in the order shown. */
    List<Column> getColumns() {
        List<Column> list = new ArrayList<Column>();
        for (int index : tree.getColumnOrder()) {
            list.add(columns.get(index));
        }
        return list;
    }

    String[] getColumnNames() {
        List<Column> list = getColumns();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getColumn().name();
        }
        return names;
    }

    Integer[] getColumnWidths() {
        int[] order = tree.getColumnOrder();
        Integer[] widths = new Integer[order.length];
        for (int i = 0; i < order.length; i++) {
            widths[i] = Integer.valueOf(tree.getColumn(order[i]).getWidth());
        }
        return widths;
    }

    /** The width of a column shown, or 0. */
    int getWidth(TransactionColumn key) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getColumn() == key) {
                return tree.getColumn(i).getWidth();
            }
        }
        return 0;
    }

    //
    // sorting
    //

    /** The comparator of a column: the six value columns have their own, the others compare the cells' values. */
    static ItemComparator<Holding> createComparator(HoldingTable table, Context context, Resolver resolver) {
        TransactionColumn column = context.getColumn();
        switch (column) {
            case BUY_VALUE:
                return new BuyValueComparator(table, context, null, resolver, column);
            case TOTAL_VALUE:
                return new TotalValueComparator(table, context, null, resolver, column);
            case TOTAL_VALUE_NO_CASH:
                return new TotalValueNoCashComparator(table, context, null, resolver, column);
            case TOTAL_RETURN_VALUE:
                return new TotalReturnValueComparator(table, context, null, resolver, column);
            case TOTAL_RETURN_PERCENT:
                return new TotalReturnPercentComparator(table, context, null, resolver, column);
            case TOTAL_RETURN_PERCENT_RATED:
                return new TotalReturnPercentRatedComparator(table, context, null, resolver, column);
            default:
                return new ValueComparator(context, null, resolver, column);
        }
    }

    Comparator<Object> getOrder(Context context) {
        return getOrder(this, context, tab.factory);
    }

    /**
     * The order of the rows for a sort, or null for none: rows whose type has a negative value
     * (blank, cash, total) come last in their own order, the others by the column in the sort's
     * direction.
     */
    static Comparator<Object> getOrder(HoldingTable table, Context context, Resolver resolver) {
        if (context == null) {
            return null;
        }
        ItemComparator<Holding> comparator = createComparator(table, context, resolver);
        Comparator<Row> direction = context.getOrder() == SortOrder.DESC ? comparator.reversed() : comparator;
        return (a, b) -> {
            boolean specialA = ((SortableRow) a).getRowType().getValue() < 0;
            boolean specialB = ((SortableRow) b).getRowType().getValue() < 0;
            if (specialA || specialB) {
                return specialA == specialB ? 0 : (specialA ? 1 : -1);
            }
            return direction.compare((Row) a, (Row) b);
        };
    }

    private Object[] sorted(Object[] rows, Comparator<Object> order) {
        Object[] copy = rows.clone();
        if (order != null) {
            Arrays.sort(copy, order);
        }
        return copy;
    }

    //
    // rows
    //

    /**
     * Shows the content's rows in the sort's order. Open groups stay open and selected rows stay
     * selected, a group being known by its symbol since groups are made again on each reload.
     */
    void setRows(TreeContentProvider content, Context context, RowFilter filter) {
        Set<String> open = new HashSet<String>();
        for (TreeItem item : tree.getItems()) {
            if (item.getExpanded()) {
                open.add(((Holding) item.getData()).getSymbol());
            }
        }
        Holding[] selected = getSelection();
        Comparator<Object> order = getOrder(context);
        tree.setRedraw(false);
        try {
            tree.removeAll();
            for (Object root : sorted(content.getRoots(null), order)) {
                Holding row = (Holding) root;
                if (filter != null && row.getRowType().getValue() >= 0 && !filter.accept(row)) {
                    continue;
                }
                TreeItem item = new TreeItem(tree, SWT.NONE);
                show(item, row);
                if (content.hasChildren(root)) {
                    for (Object child : sorted(content.getChildren(root), order)) {
                        show(new TreeItem(item, SWT.NONE), (Holding) child);
                    }
                    item.setExpanded(open.contains(row.getSymbol()));
                }
            }
            setSelection(selected);
            showSort(context);
        } finally {
            tree.setRedraw(true);
        }
    }

    private void showSort(Context context) {
        TreeColumn sortColumn = null;
        if (context != null) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).getColumn() == context.getColumn()) {
                    sortColumn = tree.getColumn(i);
                }
            }
        }
        tree.setSortColumn(sortColumn);
        tree.setSortDirection(sortColumn == null ? SWT.NONE : context.getOrder().getSwtDirection());
    }

    /** The blank row shows nothing; a cell whose value cannot be had is left empty. */
    private void show(TreeItem item, Holding row) {
        item.setData(row);
        if (row.getRowType() == RowType.EMPTY) {
            return;
        }
        for (int i = 0; i < columns.size(); i++) {
            item.setText(i, columns.get(i).getText(row));
        }
    }

    /** Shows a row's cells again, where the row is shown. */
    void update(Object row) {
        for (TreeItem item : tree.getItems()) {
            if (item.getData() == row) {
                show(item, (Holding) row);
            }
            for (TreeItem child : item.getItems()) {
                if (child.getData() == row) {
                    show(child, (Holding) row);
                }
            }
        }
    }

    //
    // selection
    //

    /** The selected rows; empty when none. */
    Holding[] getSelection() {
        TreeItem[] items = tree.getSelection();
        Holding[] rows = new Holding[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = (Holding) items[i].getData();
        }
        return rows;
    }

    /** Selects the rows shown that are among the given ones (a group by its symbol). */
    void setSelection(Holding[] rows) {
        List<TreeItem> found = new ArrayList<TreeItem>();
        for (TreeItem item : tree.getItems()) {
            collect(item, rows, found);
            for (TreeItem child : item.getItems()) {
                collect(child, rows, found);
            }
        }
        tree.setSelection(found.toArray(new TreeItem[0]));
        if (!found.isEmpty()) {
            tree.showItem(found.get(0));
        }
    }

    private void collect(TreeItem item, Holding[] rows, List<TreeItem> found) {
        Holding shown = (Holding) item.getData();
        for (Holding row : rows) {
            if (row == shown || (row instanceof Portfolio && shown instanceof Portfolio && row.getSymbol().equals(shown.getSymbol()))) {
                found.add(item);
                return;
            }
        }
    }

    void clearSelection() {
        tree.deselectAll();
    }
}
