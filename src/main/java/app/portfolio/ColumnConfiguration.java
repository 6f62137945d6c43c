package app.portfolio;

import java.util.List;

/**
 * What the column chooser of a portfolio's view does once columns are chosen: whether the
 * portfolio shows the shared columns, and what follows the choice. The selected item is the
 * portfolio's panel among the open ones.
 */
abstract class ColumnConfiguration
{
    final PortfolioData context;
    final List items;
    Object selectedItem;

    ColumnConfiguration(PortfolioData context, List items) {
        this.context = context;
        this.items = items;
        for (Object item : items) {
            if (((PortfolioPanel) item).getPortfolio() == context) {
                selectedItem = item;
            }
        }
    }

    protected abstract void saveDefault();

    public abstract boolean useDefaultColumns();

    protected abstract void setUseDefaultColumns(boolean value);
}
