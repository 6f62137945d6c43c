package app.portfolio;

import org.eclipse.swt.widgets.Composite;

/**
 * What a portfolio's report view works in: the portfolio's panel and data, whether the portfolio
 * shows the shared columns, and the view made again when its columns change.
 */
public class PortfolioContext
{
    private final PortfolioPanel panel;

    /** the view made in this context; set when its model gets it */
    TransactionsView view;

    public PortfolioContext(PortfolioPanel panel) {
        this.panel = panel;
    }

    public PortfolioData getPortfolioData() {
        return panel.getPortfolio();
    }

    /** Whether the portfolio shows the shared columns; the stored flag says it keeps its own. */
    public boolean getDefaultColumns() {
        return !(Boolean) panel.getPreference(PreferenceKey.RP_TRANS_COLUMNS_ARE_UNIQUE).getValue();
    }

    public PortfolioPanel getPanel() {
        return panel;
    }

    /** The view of that type is made again in its place, with the columns now stored. */
    public void reload(ViewType type) {
        if (view == null || view.getReportType() != type) {
            return;
        }
        Composite parent = view.getComposite().getParent();
        view.disposeControl();
        view.createContents(parent);
        view.initialize();
        view.refreshView();
        parent.layout(true, true);
    }
}
