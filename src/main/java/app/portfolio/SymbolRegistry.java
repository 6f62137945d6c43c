package app.portfolio;

/**
 * The symbols of all open portfolios.
 */
public class SymbolRegistry
{
    private final PortfolioManager manager;

    public SymbolRegistry(PortfolioManager manager) {
        this.manager = manager;
    }

    /** Whether any portfolio holds or traded the symbol. */
    public boolean isUsed(String symbol) {
        for (PortfolioPanel panel : manager.getPanels()) {
            if (panel.getPortfolio().getLotManager().getTransactionsForSymbol(symbol) != null
                || panel.getPortfolio().getHoldingsForSymbol(symbol) != null) {
                return true;
            }
        }
        return false;
    }

    /** Renames the symbol in every portfolio. */
    public void rename(String oldSymbol, String newSymbol) {
        for (PortfolioPanel panel : manager.getPanels()) {
            panel.getPortfolio().renameSymbol(oldSymbol, newSymbol);
        }
    }
}
