package app.portfolio;

/**
 * AppContext under the names its callers use: the manager is the portfolio manager.
 */
public class Workspace extends AppContext
{
    public static PortfolioManager getManager() {
        return getPortfolioManager();
    }
}
