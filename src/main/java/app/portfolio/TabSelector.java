package app.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Widget;

/**
 * The report tabs under a portfolio's holdings. A tab holds a report's parameters over its view;
 * its data is its ViewType, and its "view" data the view. The host is its parameter panels'
 * controller and, as the panel's display mode, tells whether a report tab has the focus.
 */
public class TabSelector implements ReportController
{
    private static final String VIEW = "view";

    private final PortfolioPanel panel;

    private TabFolder folder;

    /** the Transactions tab's parameters; its report is the tab's view */
    private TransactionReportPanel transactions;

    /** the Summary and Performance tabs' views */
    private SummaryView summary;

    private PerformanceView performance;

    /** the last control to take the focus is in a report tab */
    private boolean tabbed;

    TabSelector(PortfolioPanel panel) {
        this.panel = panel;
    }

    /** Builds the tabs; the Transactions tab runs its report with the stored parameters. */
    void createControls(Composite parent) {
        folder = new TabFolder(parent, SWT.TOP);
        Listener focus = e -> tabbed = isInside(e.widget);
        folder.getDisplay().addFilter(SWT.FocusIn, focus);
        folder.addDisposeListener(e -> e.display.removeFilter(SWT.FocusIn, focus));

        TabItem item = addTab(ViewType.TRANSACTIONS);
        transactions = new TransactionReportPanel((Composite) item.getControl(), SWT.NONE);
        transactions.setLayoutData(LayoutFactory.fillHorizontalData());
        TransactionsView view = new TransactionsView(new PortfolioContext(panel), new TransactionsModel(transactions));
        view.createContents((Composite) item.getControl());
        view.initialize();
        item.setData(VIEW, view);
        transactions.setController(this);
        transactions.loadParameters();
        transactions.runReport();

        item = addTab(ViewType.SUMMARY);
        summary = new SummaryView(panel, (Composite) item.getControl());
        item.setData(VIEW, summary);
        item = addTab(ViewType.PERFORMANCE);
        performance = new PerformanceView(panel, (Composite) item.getControl());
        item.setData(VIEW, performance);
    }

    /** A tab whose page stacks its controls. */
    private TabItem addTab(ViewType type) {
        Composite page = new Composite(folder, SWT.NONE);
        page.setLayout(LayoutFactory.createLayout());
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(Messages.get(type));
        item.setControl(page);
        item.setData(type);
        return item;
    }

    private boolean isInside(Widget widget) {
        for (Control c = widget instanceof Control ? (Control) widget : null; c != null; c = c.getParent()) {
            if (c == folder) {
                return true;
            }
        }
        return false;
    }

    public ViewType getSelectedTab() {
        return (ViewType) folder.getSelection()[0].getData();
    }

    /** The selected tab's view. */
    public Object getTabView() {
        return folder.getSelection()[0].getData(VIEW);
    }

    /** Whether a report tab has the focus, so that Export and Print act on its view. */
    public boolean isTabbed() {
        return tabbed;
    }

    /** The portfolio's data changed: the reports read it again. */
    void reload() {
        if (transactions != null && !transactions.isDisposed()) {
            transactions.refreshLater();
            transactions.getReport().onDataChanged();
            summary.refresh();
            performance.refresh();
        }
    }

    @Override
    public PortfolioModel getSettings() {
        return panel.getPortfolio();
    }

    /** The id is this host's portfolio's: its transactions' symbols. */
    @Override
    public List<String> getSymbols(long portfolioId) {
        TreeSet<String> symbols = new TreeSet<String>();
        for (TransactionModel transaction : panel.getPortfolio().getLotManager().getTransactions()) {
            if (transaction.getSymbol() != null && !transaction.getSymbol().isEmpty()) {
                symbols.add(transaction.getSymbol());
            }
        }
        return new ArrayList<String>(symbols);
    }

    @Override
    public void refresh(ReportParametersPanel parameters) {
        ((TransactionReportPanel) parameters).getReport().refreshView();
    }
}
