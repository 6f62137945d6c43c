package app.portfolio;

/**
 * What a report tab's parameters belong to: the portfolio they are stored with, and the report
 * that runs again when they change.
 */
public interface PanelListener
{
    PortfolioModel getPortfolio();

    void panelChanged(ReportTab tab);
}
