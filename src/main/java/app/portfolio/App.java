package app.portfolio;

import com.sme3.ui.main.MainWindow;

/**
 * AppContext under the names its callers use: the workspace is the portfolio manager.
 */
public class App extends AppContext
{
    public static PortfolioManager getWorkspace() {
        return getPortfolioManager();
    }

    public static MainWindow getWindow() {
        return MainWindow.getInstance();
    }

    public static AlertManager getAlertManager() {
        return new AlertManager(getShell());
    }
}
