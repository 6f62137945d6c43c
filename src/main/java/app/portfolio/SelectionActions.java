package app.portfolio;

import java.util.Date;

/**
 * What showing the details of a holdings selection opens.
 */
final class SelectionActions
{
    private SelectionActions() {
    }

    /** The chart of the first selected holding's daily prices; nothing for an empty selection or another row. */
    static void openDetails(Holding[] selection) {
        if (selection != null && selection.length > 0 && selection[0].getRowType().getValue() >= 0) {
            ChartPanel.open(selection[0].getSymbol());
        }
    }

    /** The chart of the portfolio's daily value. */
    static void openDetails(String portfolioName, PortfolioQuoteProvider quotes) {
        new ChartPanel(Messages.get("chart.value", new String[] { portfolioName }),
            quotes.getQuotes(null, portfolioName, ChartInterval.DAILY, 0, null, new Date()));
    }
}
