package app.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sme.quotes.fundamentals.FundamentalsData;
import com.sme.quotes.live.LiveQuoteData;
import com.sme3.ui.main.MainWindow;

/**
 * The open portfolios, one panel each, and the symbols they hold.
 */
public class PortfolioManager
{
    private static final Logger LOG = LoggerFactory.getLogger(PortfolioManager.class);

    private final MainWindow window;
    private final List<PortfolioPanel> panels = new ArrayList<PortfolioPanel>();
    private final Set<String> symbols = new HashSet<String>();

    public PortfolioManager(MainWindow window) {
        this.window = window;
    }

    public void add(PortfolioPanel panel) {
        panels.add(panel);
    }

    public void remove(PortfolioPanel panel) {
        panels.remove(panel);
    }

    public List<PortfolioPanel> getPanels() {
        return Collections.unmodifiableList(panels);
    }

    public List<PortfolioView> getPortfolios() {
        return new ArrayList<PortfolioView>(panels);
    }

    /** The panel of the portfolio with this name, or null. */
    public PortfolioPanel findPanel(String name) {
        for (PortfolioPanel panel : panels) {
            if (panel.getPortfolio().getName().equals(name)) {
                return panel;
            }
        }
        return null;
    }

    public PortfolioPanel getCurrentPortfolio() {
        return window.getCurrentPanel();
    }

    /** Deletes the shown portfolio with its holdings, transactions and settings. */
    public void deleteCurrentPortfolio() {
        PortfolioPanel panel = getCurrentPortfolio();
        if (panel != null) {
            PortfolioModel portfolio = panel.getPortfolio();
            portfolio.getStore().getAccountDao().beforeDelete(portfolio);
            portfolio.getStore().getAccountDao().deleteById(portfolio.getId());
            window.removePanel(panel);
        }
    }

    public void refresh() {
        refreshAll();
    }

    public void refreshAll() {
        for (PortfolioPanel panel : panels) {
            panel.refresh();
        }
    }

    public void refreshDisplay() {
        window.updateTitle();
        window.refreshMenus();
    }

    /** A portfolio's columns changed: its tables are built again. */
    public void refreshView(PortfolioView view) {
        if (view instanceof BasePanel) {
            ((BasePanel) view).updateColumns();
        }
    }

    public void refreshPortfolioView(PortfolioSource source) {
        for (PortfolioPanel panel : panels) {
            if (panel.getPortfolio() == source) {
                panel.refresh();
            }
        }
    }

    /** Keeps the symbols that prices are fetched for. */
    public void updateHolding(Holding holding) {
        symbols.add(holding.getSymbol());
    }

    public void updateSecurity(Portfolio group) {
        symbols.add(group.getSymbol());
    }

    public Set<String> getSymbols() {
        return symbols;
    }

    /**
     * Fetches, off the display thread, the history and the live quotes of every portfolio's
     * symbols with their benchmarks and exchange rates, and the fundamentals of the held symbols,
     * then hands them to the portfolios, keeps each holding's last price and shows the new values.
     */
    public void refreshPrices() {
        Display display = Display.getCurrent();
        Set<String> wanted = new TreeSet<String>();
        Set<String> held = new TreeSet<String>();
        for (PortfolioPanel panel : panels) {
            wanted.addAll(panel.getPortfolio().getRelatedSymbols(AppSettings.getDefaultCurrency()));
            held.addAll(panel.getPortfolio().getHoldingsBySymbol().keySet());
        }
        SymbolLoader loader = AppContext.getSymbolLoader();
        Thread fetch = new Thread(() -> {
            for (String symbol : wanted) {
                try {
                    loader.ensure(symbol);
                } catch (HttpException e) {
                    LOG.warn("No history for {}: {}", symbol, e.getMessage());
                }
            }
            try {
                List<LiveQuoteData> quotes = loader.fetchQuotes(wanted);
                List<FundamentalsData> fundamentals = loader.fetchFundamentals(held);
                display.asyncExec(() -> applyQuotes(quotes, fundamentals));
            } catch (HttpException e) {
                display.asyncExec(() -> MessageDialog.openError(MainWindow.getShell(), Messages.get("quotes.title"),
                    Messages.get("quotes.failed", new String[] { String.valueOf(e.getMessage()) })));
            }
        });
        fetch.setDaemon(true);
        fetch.start();
    }

    void applyQuotes(List<LiveQuoteData> quotes, List<FundamentalsData> fundamentals) {
        for (PortfolioPanel panel : panels) {
            PortfolioModel portfolio = panel.getPortfolio();
            for (LiveQuoteData quote : quotes) {
                portfolio.onQuote(quote);
            }
            for (FundamentalsData data : fundamentals) {
                portfolio.onFundamentals(data);
            }
            for (Holding holding : portfolio.getHoldings()) {
                portfolio.getStore().getPriceDao().updateCachedPrice(holding);
            }
            panel.reloadAll();
        }
    }

    /** The left arrow in a table: the portfolio before the shown one. */
    public Runnable getPreviousPanelAction() {
        return window::showPreviousPanel;
    }

    /** A transaction that the given one belongs with in its own portfolio, or null. */
    public TransactionModel findRelated(TransactionModel transaction) {
        for (PortfolioPanel panel : panels) {
            if (panel.getPortfolio().getId() == transaction.getFolderId()) {
                for (TransactionModel related : panel.getPortfolio().getLotManager().getRelatedTransactions(transaction)) {
                    return related;
                }
            }
        }
        return null;
    }
}
