package app.portfolio;

import org.eclipse.swt.widgets.Shell;

import com.sme3.ui.main.MainWindow;

/**
 * The running program's window, portfolio manager, symbols and quote loader, for code that has no
 * window at hand.
 */
public class AppContext
{
    public static Shell getShell() {
        return MainWindow.getShell();
    }

    public static PortfolioManager getPortfolioManager() {
        return MainWindow.getInstance().getPortfolioManager();
    }

    public static SymbolRegistry getSymbolRegistry() {
        return new SymbolRegistry(getPortfolioManager());
    }

    public static SymbolLoader getSymbolLoader() {
        return MainWindow.getSymbolLoader();
    }

    public static boolean isShuttingDown() {
        return MainWindow.isShuttingDown();
    }
}
