package app.portfolio;

import org.eclipse.swt.widgets.Button;

/**
 * The transactions view's criteria and menu as the report panel above it holds them.
 */
public class TransactionsModel implements RowDataSource
{
    private final TransactionReportPanel panel;

    private TransactionsView view;

    public TransactionsModel(TransactionReportPanel panel) {
        this.panel = panel;
    }

    public void setView(TransactionsView view) {
        this.view = view;
        view.getContext().view = view;
        panel.setReport(view);
    }

    public void updateMenuState(SelectionState state) {
        panel.updateMenuState(state);
    }

    public DateRange getDateRange() {
        return panel.getSelectedInterval();
    }

    /** The type shown; null for all. */
    public TransactionType2 getTypeFilter() {
        return panel.getSelectedType();
    }

    /** The symbol shown; null for all. */
    public String getSymbolFilter() {
        return panel.getSelectedSymbol();
    }

    public boolean isTotalsShown() {
        return panel.isTotalsShown();
    }

    /** The text the rows' descriptions hold; the panel offers none. */
    public CharSequence getTextFilter() {
        return null;
    }

    public Button getRangeButton() {
        return panel.getRangeButton();
    }

    public RangeType getPeriod() {
        return panel.getSelectedRange();
    }

    /** The view's criteria are cleared. */
    public void reset() {
        view.resetFilter();
    }

    /** The panel's symbols are read again. */
    public void reload() {
        panel.reloadSymbols();
    }

    /** The view shows the rows of the panel's criteria again. */
    public void redraw() {
        view.refreshView();
    }
}
