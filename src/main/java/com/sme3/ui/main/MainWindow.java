/*
 * Builds and runs the program's one top window. main creates it, and start opens the H2 database
 * under the home folder. When the stored schema version is behind, start migrates it while a
 * dialog shows, then runs the licence check and builds the menus and one tab per portfolio. The
 * event loop runs until the shell is disposed, and close then releases the database. Each tab
 * keeps its PortfolioPanel as item data, and the manager keeps the same panels, so addPanel and
 * removePanel change both together.
 */
package com.sme3.ui.main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sme3.store.PurchaseStore;

import app.portfolio.AddItemAction;
import app.portfolio.AlertConfigAction;
import app.portfolio.BrokerUpdateAction;
import app.portfolio.CopyToAction;
import app.portfolio.CorpActionAction;
import app.portfolio.DataModel;
import app.portfolio.DatabaseStore;
import app.portfolio.DeleteAction;
import app.portfolio.DeleteItemAction;
import app.portfolio.ExportAction;
import app.portfolio.InitOptions;
import app.portfolio.ItemDetailsAction;
import app.portfolio.Messages;
import app.portfolio.MoveToAction;
import app.portfolio.NewPortfolioAction;
import app.portfolio.OtherEntryAction;
import app.portfolio.OwnerDialog;
import app.portfolio.PortfolioDividendAction;
import app.portfolio.PortfolioManager;
import app.portfolio.PortfolioModel;
import app.portfolio.PortfolioPanel;
import app.portfolio.PortfolioView;
import app.portfolio.PreferenceKey;
import app.portfolio.Preferences;
import app.portfolio.PrintAction;
import app.portfolio.RemoveItemAction;
import app.portfolio.SearchPanel;
import app.portfolio.SymbolLoader;
import app.portfolio.Synchronizer;
import app.portfolio.UpgradeDialog;
import app.portfolio.UpgradeThanksDialog;
import app.portfolio.UpgradingDialog;
import app.portfolio.ViewAction;
import app.portfolio.WatchlistWindow;
import app.portfolio.WelcomeDialog;

/**
 * The program's window: it opens the data folder, asks the store about the licence, then shows a
 * tab for each portfolio under the menu bar.
 */
public class MainWindow
{
    private static final Logger LOG = LoggerFactory.getLogger(MainWindow.class);

    /**
     * Set by the constructor, so getInstance returns the most recently built window.
     */
    private static MainWindow instance;
    /**
     * Volatile so that a read from any thread sees the latest value.
     */
    private static volatile boolean shuttingDown;
    /**
     * Set only in openData, so it is null until the data has been opened.
     */
    private static SymbolLoader symbolLoader;

    private final Display display;
    private final Shell shell;
    private final File home;
    private final PortfolioManager manager = new PortfolioManager(this);
    private DatabaseStore store;
    private CTabFolder tabs;

    public MainWindow(Display display, File home) {
        this.display = display;
        this.home = home;
        this.shell = new Shell(display);
        shell.setText(Messages.get("app.title"));
        shell.setLayout(new FillLayout());
        // Disposing the shell, by the exit item or the window frame, marks shutdown. The next line
        // clears the flag for this new window.
        shell.addDisposeListener(e -> shuttingDown = true);
        shuttingDown = false;
        instance = this;
    }

    public static void main(String[] args) {
        Display display = new Display();
        // The data folder comes from the portfolio.home system property, or else .portfolio under
        // the user's home.
        File home = new File(System.getProperty("portfolio.home", System.getProperty("user.home") + "/.portfolio"));
        MainWindow window = new MainWindow(display, home);
        // When start returns false the loop is skipped, and close runs at once.
        if (window.start()) {
            while (!window.shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
        window.close();
        display.dispose();
    }

    public static MainWindow getInstance() {
        return instance;
    }

    public static Shell getShell() {
        // Null before any window exists or once its shell is disposed, so callers must cope with
        // having no parent.
        return instance == null || instance.shell.isDisposed() ? null : instance.shell;
    }

    public static SymbolLoader getSymbolLoader() {
        return symbolLoader;
    }

    public static boolean isShuttingDown() {
        return shuttingDown;
    }

    public PortfolioManager getPortfolioManager() {
        return manager;
    }

    public DatabaseStore getStore() {
        return store;
    }

    /** Opens the data, checks the licence and shows the window; false when the user closed the licence dialog. */
    public boolean start() {
        openData();
        if (!checkLicence()) {
            return false;
        }
        createContents();
        shell.setSize(1000, 650);
        shell.open();
        // The preference value is cast to Boolean, so a value of another type would throw
        // ClassCastException.
        if ((Boolean) Preferences.get(PreferenceKey.APP_SHOW_WELCOME_WINDOW).getValue()) {
            new WelcomeDialog(shell).open();
        }
        return true;
    }

    public void close() {
        // Set first, so anything checking isShuttingDown while the shell is disposed already sees
        // it.
        shuttingDown = true;
        if (!shell.isDisposed()) {
            shell.dispose();
        }
        // store is null only if openData never ran.
        if (store != null) {
            try {
                store.getDataSource().close();
            } catch (SQLException e) {
                LOG.warn("Cannot close the database", e);
            }
        }
    }

    //
    // data
    //

    /** A new folder gets a new database; an older one is migrated while UpgradingDialog shows. */
    void openData() {
        home.mkdirs();
        // H2 names its file by adding .mv.db to this path, which is the file the next line checks
        // for.
        String url = "jdbc:h2:" + new File(home, "portfolio").getAbsolutePath();
        boolean exists = new File(home, "portfolio.mv.db").exists();
        store = new DatabaseStore();
        InitOptions options = new InitOptions(url, "sa", "", "h2", !exists);
        // Migration runs only for an existing file whose version is behind, e.g. stored 3 against
        // latest 5. A missing table or a failed query reads as 0, so an existing file whose
        // version cannot be read is always treated as older.
        if (exists && storedVersion(url) < store.getLatestVersion()) {
            UpgradingDialog upgrading = new UpgradingDialog(shell);
            upgrading.open();
            // initialize runs off the UI thread so the dialog can keep painting. display.wake ends
            // the loop's sleep so the loop notices the thread has ended.
            Thread migrate = new Thread(() -> {
                store.initialize(options);
                display.wake();
            });
            migrate.start();
            // Events are dispatched until the migration thread finishes, and only then is the
            // dialog closed.
            while (migrate.isAlive()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            upgrading.close();
        } else {
            store.initialize(options);
        }
        // Made after initialize has finished on both paths, so the loader gets a ready store.
        symbolLoader = new SymbolLoader(store);
    }

    private static int storedVersion(String url) {
        try (Connection c = DriverManager.getConnection(url, "sa", "");
             Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT version FROM schema_version")) {
            // Only the first row is read; an empty table gives 0.
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            return 0;
        }
    }

    //
    // licence
    //

    /**
     * Asks the store whether the program is bought. If not, the upgrade dialog offers the trial
     * (2), an upgrade (3, tried with the store) or an earlier purchase; closing it ends the program.
     */
    boolean checkLicence() {
        PurchaseStore purchases = PurchaseStore.getInstance();
        if (purchases.isPurchased()) {
            new UpgradeThanksDialog(shell).open();
            return true;
        }
        while (true) {
            int choice = new UpgradeDialog(shell).open();
            if (choice == 2) {
                return true;
            }
            // Window.OK counts as bought; choice 3 counts only if purchase() succeeds.
            if (choice == Window.OK || (choice == 3 && purchases.purchase())) {
                new UpgradeThanksDialog(shell).open();
                return true;
            }
            // A failed purchase under choice 3 falls through to the message, and the loop shows
            // the dialog again. Any other choice, such as closing the dialog, returns false.
            if (choice != 3) {
                return false;
            }
            MessageDialog.openInformation(shell, Messages.get("license.upgrade.title"), Messages.get("license.upgrade.unpaid"));
        }
    }

    //
    // window
    //

    void createContents() {
        createMenus();
        tabs = new CTabFolder(shell, SWT.BORDER | SWT.TOP);
        // Selecting a tab tells its panel it is shown, then retitles the window.
        tabs.addListener(SWT.Selection, e -> {
            PortfolioPanel panel = getCurrentPanel();
            if (panel != null) {
                panel.onShow();
            }
            updateTitle();
        });
        loadPortfolios();
    }

    private void loadPortfolios() {
        for (PortfolioModel portfolio : store.getAccountDao().getAll()) {
            portfolio.rebuild();
            addPanel(portfolio);
        }
        // The first tab is selected only when a portfolio exists; updateTitle then names it, or
        // shows the plain title.
        if (tabs.getItemCount() > 0) {
            tabs.setSelection(0);
        }
        updateTitle();
    }

    /** A tab for the portfolio, holding its panel. */
    public PortfolioPanel addPanel(PortfolioModel portfolio) {
        CTabItem item = new CTabItem(tabs, SWT.NONE);
        item.setText(portfolio.getName());
        Composite page = new Composite(tabs, SWT.NONE);
        page.setLayout(new FillLayout());
        item.setControl(page);
        PortfolioPanel panel = new PortfolioPanel(this, portfolio);
        // The panel stored as item data is how getCurrentPanel, removePanel, registerView and
        // showPanel find the tab.
        item.setData(panel);
        manager.add(panel);
        panel.createControls(page);
        return panel;
    }

    public void removePanel(PortfolioPanel panel) {
        for (CTabItem item : tabs.getItems()) {
            if (item.getData() == panel) {
                // The page composite is disposed by hand, so the panel's controls go along with
                // the tab.
                item.getControl().dispose();
                item.dispose();
            }
        }
        manager.remove(panel);
        updateTitle();
    }

    public PortfolioPanel getCurrentPanel() {
        // tabs is null before createContents, e.g. during the licence dialogs, and the result is
        // then null.
        CTabItem item = tabs == null ? null : tabs.getSelection();
        return item == null ? null : (PortfolioPanel) item.getData();
    }

    public void showPreviousPanel() {
        int index = tabs.getSelectionIndex();
        // At the first tab, or with none selected (-1), nothing changes.
        if (index > 0) {
            tabs.setSelection(index - 1);
            updateTitle();
        }
    }

    public PortfolioPanel findPortfolio(String name) {
        return manager.findPanel(name);
    }

    /** The portfolio's columns go back to the shared defaults. */
    public void applyDefaultColumns(PortfolioView view) {
        manager.refreshView(view);
    }

    public void registerModel(DataModel model) {
        updateTitle();
    }

    /** The tab of the portfolio shows its current name. */
    public void registerView(PortfolioModel portfolio) {
        for (CTabItem item : tabs.getItems()) {
            // Tabs are matched by identity of the portfolio object, not by name.
            if (((PortfolioPanel) item.getData()).getPortfolio() == portfolio) {
                item.setText(portfolio.getName());
            }
        }
    }

    public void updateTitle() {
        PortfolioPanel panel = getCurrentPanel();
        shell.setText(panel == null ? Messages.get("app.title")
            : Messages.get("app.title.portfolio", new String[] { panel.getPortfolio().getName() }));
    }

    public void refreshMenus() {
    }

    //
    // menus
    //

    private void createMenus() {
        Menu bar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(bar);
        Menu file = addMenu(bar, "menu.file");
        addItem(file, "portfolionew", new NewPortfolioAction());
        addPanelItems(file, new DeleteAction(), new ExportAction(), new PrintAction());
        new MenuItem(file, SWT.SEPARATOR);
        addItem(file, "filebackup", this::backUpData);
        addItem(file, "filerestore", this::restoreData);
        new MenuItem(file, SWT.SEPARATOR);
        // Closing the shell disposes it, which ends the loop in main.
        addItem(file, "fileexit", shell::close);
        Menu portfolio = addMenu(bar, "menu.portfolio");
        addPanelItems(portfolio, new AddItemAction(), new RemoveItemAction(),
            new PortfolioDividendAction(), new OtherEntryAction(), new CorpActionAction(), new ItemDetailsAction(),
            new DeleteItemAction(), new CopyToAction(), new MoveToAction(), new AlertConfigAction(),
            new BrokerUpdateAction());
        new MenuItem(portfolio, SWT.SEPARATOR);
        addItem(portfolio, "portfoliorefresh", manager::refreshPrices);
        Menu tools = addMenu(bar, "menu.tools");
        addItem(tools, "toolssearch", SearchPanel::open);
        addItem(tools, "toolswatchlists", () -> new WatchlistWindow().open());
        addItem(tools, "toolschart", () -> {
            if (getCurrentPanel() != null) {
                getCurrentPanel().showDetails();
            }
        });
        Menu help = addMenu(bar, "menu.help");
        addItem(help, "helpwelcome", () -> new WelcomeDialog(shell).open());
        addItem(help, "helpupdates", () -> new OwnerDialog(shell, new File(home, "updates")).run());
    }

    public static Menu addMenu(Menu bar, String key) {
        MenuItem header = new MenuItem(bar, SWT.CASCADE);
        header.setText(Messages.get(key));
        Menu menu = new Menu(header);
        header.setMenu(menu);
        return menu;
    }

    public static MenuItem addItem(Menu menu, String id, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        // The label comes from the key action.<id>.text, e.g. id filebackup gives
        // action.filebackup.text.
        item.setText(Messages.get("action." + id + ".text"));
        item.addListener(SWT.Selection, e -> action.run());
        return item;
    }

    //
    // back up and restore
    //

    private void backUpData() {
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setFilterExtensions(new String[] { "*.json" });
        dialog.setFileName("portfolio-backup.json");
        // With overwrite on, the dialog asks before replacing an existing file.
        dialog.setOverwrite(true);
        String path = dialog.open();
        if (path != null) {
            try {
                backUpTo(new File(path));
            } catch (IOException e) {
                showError(e);
            }
        }
    }

    private void restoreData() {
        FileDialog dialog = new FileDialog(shell, SWT.OPEN);
        // The second filter, "*", lets any file be picked.
        dialog.setFilterExtensions(new String[] { "*.json", "*" });
        String path = dialog.open();
        if (path != null) {
            try {
                restoreFrom(new File(path));
            } catch (IOException | RuntimeException e) {
                showError(e);
            }
        }
    }

    /** Writes the portfolios, watchlists and alerts as JSON. */
    public void backUpTo(File file) throws IOException {
        Synchronizer sync = new Synchronizer();
        sync.setDataStore(store);
        // The whole backup is written as UTF-8, the charset restoreFrom reads it back with.
        Files.write(file.toPath(), sync.getCodec().serialize().getBytes(StandardCharsets.UTF_8));
    }

    /** Replaces the data with a backup's and shows its portfolios. */
    public void restoreFrom(File file) throws IOException {
        Synchronizer sync = new Synchronizer();
        sync.setDataStore(store);
        sync.sync(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Copied to an array first, because removePanel removes each panel from the manager's list
        // during the loop.
        for (PortfolioPanel panel : manager.getPanels().toArray(new PortfolioPanel[0])) {
            removePanel(panel);
        }
        // After the sync, the portfolios are read again and the tabs rebuilt, with the first one
        // selected.
        loadPortfolios();
    }

    private void showError(Exception e) {
        LOG.error("File operation failed", e);
        // String.valueOf turns a null message into the text null instead of failing.
        MessageDialog.openError(shell, Messages.get("app.title"), String.valueOf(e.getMessage()));
    }

    /** Items that run each action on the shown portfolio; they are off while there is none. */
    private void addPanelItems(Menu menu, ViewAction... actions) {
        for (ViewAction action : actions) {
            MenuItem item = addItem(menu, action.getId(), () -> {
                // The target is set at click time, so the action runs on the tab shown then, not
                // the one shown when the menu was built.
                action.setTarget(getCurrentPanel());
                action.run();
            });
            // Each action adds its own Show listener, so every item is re-enabled or disabled each
            // time the menu opens.
            menu.addListener(SWT.Show, e -> item.setEnabled(getCurrentPanel() != null));
        }
    }

    /** Brings the portfolio's tab to the front. */
    public void showPanel(PortfolioPanel panel) {
        for (CTabItem item : tabs.getItems()) {
            if (item.getData() == panel) {
                tabs.setSelection(item);
            }
        }
        // Runs even when the panel has no tab, so the title still matches the selection.
        updateTitle();
    }
}
