package app.portfolio;

import com.sme.quotes.symbolsearch.SymbolSearchResult;

/**
 * Adds a search result to the shown portfolio: the portfolio's entry dialog opens with it filled in.
 */
class FirstDialog
{
    private SymbolSearchResult item;

    void setItem(SymbolSearchResult item) {
        this.item = item;
    }

    void open() {
        AppContext.getPortfolioManager().getCurrentPortfolio().addFromSearch(item);
    }
}
