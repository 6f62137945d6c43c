package app.portfolio;

import java.util.List;

/**
 * The host of a report's parameter panel: it owns the parameters, lists the symbols to choose
 * from and runs the report.
 */
public interface ReportController
{
    /** The portfolio the parameters are stored with. */
    PortfolioModel getSettings();

    /** The host is the workspace the panel looks symbols up in. */
    default ReportController getWorkspace() {
        return this;
    }

    default ReportController getSymbolIndex() {
        return this;
    }

    /** The symbols of the portfolio's transactions, sorted. */
    List<String> getSymbols(long portfolioId);

    /** Runs the report of the panel with the parameters it shows. */
    void refresh(ReportParametersPanel panel);
}
