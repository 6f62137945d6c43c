/*
 * Runs a four-page wizard (login, account, download, rebalance) whose pages share state through
 * the outer fields. LoginPage puts the file or the broker and login into settings, AccountPage
 * fills accounts and picks the account number, DownloadPage loads downloaded, and RebalancePage
 * builds rebalanced and entries. Each data page does its work in setVisible when shown, so going
 * back and forward repeats the query, download or rebalance. performFinish applies entries to the
 * target or to a new portfolio and stores the OFX link unless a file was read.
 */
package app.portfolio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.sf.ofx4j.client.FinancialInstitutionData;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.sme3.ui.main.MainWindow;

/**
 * Brings a portfolio from a broker's OFX server: broker and login, account, the statement since
 * the last import, the rebalance (entries added so the holdings match the broker's positions), and
 * on finish the entries saved and the portfolio linked to the account. With a portfolio it
 * updates that one; without, it makes a new one, which may also come from a saved OFX file.
 */
public class OfxWizard extends WizardFlow
{
    /**
     * Null means a new portfolio is made on finish, and the login page then offers a file import.
     */
    private final PortfolioModel target;
    private final DatabaseStore store;
    private final PortfolioRequest settings;
    private final OfxPortfolioLoader loader;
    /** a saved OFX file to read instead of the server, or null */
    private String file;
    private List<AccountInfo> accounts = new ArrayList<AccountInfo>();
    /**
     * Set by DownloadPage and null after a failed load; that page then stays incomplete, so
     * RebalancePage is only reached with a statement in hand.
     */
    private PortfolioModel downloaded;
    /**
     * Built on the rebalance page; performFinish takes the name, currency, description, prices and
     * cash from it.
     */
    private PortfolioModel rebalanced;
    /** the entries the finish adds: all for a new portfolio, the new ones and adjustments for an update */
    private final List<TransactionModel> entries = new ArrayList<TransactionModel>();

    public OfxWizard(MainWindow window, PortfolioModel target) throws OfxLoadException {
        this.target = target;
        this.store = window.getStore();
        // Building the store reads the broker list, so a missing or bad list throws
        // OfxLoadException out of this constructor.
        settings = new PortfolioRequest(new OfxInstitutionStore());
        // The loader gets the same store as settings, so both see the same institution objects.
        loader = new OfxPortfolioLoader(store, settings.getInstitutionStore());
        setWindowTitle(Messages.get(target == null ? "ofx.wizard.new" : "ofx.wizard.title"));
        addPage(new LoginPage());
        addPage(new AccountPage());
        addPage(new DownloadPage());
        addPage(new RebalancePage());
    }

    public PortfolioRequest getSettings() {
        return settings;
    }

    /** Finishing takes the rebalance page's result. */
    @Override
    public boolean canFinish() {
        // True only on the rebalance page, because entries and rebalanced are filled only when
        // that page is shown.
        return getContainer().getCurrentPage() instanceof RebalancePage;
    }

    /** The rebalance page's result is saved: as a new portfolio, or into the one updated. */
    @Override
    public boolean performFinish() {
        PortfolioModel portfolio = target;
        if (portfolio == null) {
            // A new portfolio copies the rebalanced one's name, currency and description, and is
            // flushed before any entry is applied.
            portfolio = store.getSchema().createPortfolio();
            portfolio.setName(rebalanced.getName());
            portfolio.setCurrency(rebalanced.getCurrency());
            portfolio.setDescription(rebalanced.getDescription());
            loader.renameDuplicate(portfolio);
            portfolio.flush();
        }
        // Entries were gathered statement first and adjustments last; they are applied in the
        // order sortList gives instead.
        TransactionManager.sortList(entries);
        for (TransactionModel tx : entries) {
            portfolio.applyTransaction(tx);
        }
        // the holdings take the broker's prices, as the rebalance gave them
        for (Holding holding : portfolio.getHoldings()) {
            // Null for a symbol the rebalanced portfolio lacks, and that holding keeps its price;
            // otherwise only the first position's last price is used, for both the quote and the
            // holding.
            List<Holding> priced = rebalanced.getPositions(holding.getSymbol());
            if (priced != null) {
                holding.getQuote().setPrice(priced.get(0).getLastPrice());
                holding.setLastPrice(priced.get(0).getLastPrice());
                holding.flush();
            }
        }
        // Cash is set to the broker's figure after all entries are applied, replacing whatever the
        // entries left.
        portfolio.setCash(rebalanced.getCash());
        portfolio.flush();
        // A file import has no broker or login, so the OFX link is set only after a server
        // download.
        if (file == null) {
            // the password is never stored
            portfolio.setOfxFinInstId(settings.getInstitution().getId());
            portfolio.setOfxAccountNumber(settings.getAccountNumber());
            portfolio.setOfxUsername(settings.getUserName());
            // When the statement gave no as-of date, today is recorded as the last import.
            portfolio.setOfxLastImportDate(settings.getAsOfDate() != null ? settings.getAsOfDate() : new Date());
        }
        // Afterwards settings points at the saved portfolio, for callers that read getSettings.
        settings.setPortfolio(portfolio);
        return true;
    }

    static GridData fill() {
        return new GridData(SWT.FILL, SWT.CENTER, true, false);
    }

    /**
     * Adds a label and a bordered text filling its cell, taking two grid cells; LoginPage then
     * adds an empty label so each row fills its three columns.
     */
    static Text field(Composite parent, String key, int style) {
        new Label(parent, SWT.NONE).setText(Messages.get(key));
        Text text = new Text(parent, SWT.BORDER | style);
        text.setLayoutData(fill());
        return text;
    }

    /** The broker and login, or (for a new portfolio) a saved OFX file instead. */
    class LoginPage extends WizardPage
    {
        Combo broker;
        Text user;
        Text password;
        Button fromFile;
        Text path;

        LoginPage() {
            super("login", Messages.get("ofx.wizard.login"), null);
        }

        @Override
        public void createControl(Composite parent) {
            Composite c = new Composite(parent, SWT.NONE);
            c.setLayout(new GridLayout(3, false));
            new Label(c, SWT.NONE).setText(Messages.get("ofx.wizard.broker"));
            broker = new Combo(c, SWT.READ_ONLY);
            broker.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            for (FinancialInstitutionData data : settings.getInstitutionStore().getInstitutionDataList()) {
                broker.add(data.getName());
                // Selects the entry that is the current institution; with none set, each added
                // entry is selected in turn, so the last listed broker ends up chosen.
                if (data == settings.getInstitution() || settings.getInstitution() == null) {
                    broker.select(broker.getItemCount() - 1);
                }
            }
            user = field(c, "ofx.wizard.user", SWT.NONE);
            new Label(c, SWT.NONE);
            user.setText(settings.getUserName() != null ? settings.getUserName() : "");
            password = field(c, "ofx.wizard.password", SWT.PASSWORD);
            new Label(c, SWT.NONE);
            // Only a new portfolio may come from a file; for an update, fromFile and path stay
            // null, and update() checks for that.
            if (target == null) {
                fromFile = new Button(c, SWT.CHECK);
                fromFile.setText(Messages.get("ofx.wizard.file"));
                path = new Text(c, SWT.BORDER);
                path.setLayoutData(fill());
                Button browse = new Button(c, SWT.PUSH);
                browse.setText(Messages.get("ofx.wizard.browse"));
                browse.addListener(SWT.Selection, e -> {
                    FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
                    dialog.setFilterExtensions(new String[] { "*.ofx;*.qfx", "*" });
                    String chosen = dialog.open();
                    if (chosen != null) {
                        path.setText(chosen);
                        fromFile.setSelection(true);
                        update();
                    }
                });
                fromFile.addListener(SWT.Selection, e -> update());
                path.addListener(SWT.Modify, e -> update());
            }
            user.addListener(SWT.Modify, e -> update());
            password.addListener(SWT.Modify, e -> update());
            broker.addListener(SWT.Selection, e -> update());
            setControl(c);
            // Runs once at creation, so settings and the page's completeness match the initial
            // widgets.
            update();
        }

        void update() {
            // A ticked box with an empty path gives an empty name rather than null, so the page
            // counts as a file import but stays incomplete.
            file = fromFile != null && fromFile.getSelection() ? path.getText().trim() : null;
            // a file names no broker
            settings.setInstitution(file != null || broker.getSelectionIndex() < 0 ? null
                : settings.getInstitutionStore().getInstitutionDataList().get(broker.getSelectionIndex()));
            settings.setUsername(user.getText().trim());
            settings.setPassword(password.getText());
            // A file import is complete once a path is given; a server login needs a broker, a
            // user name and a password, and only the user name is trimmed.
            setPageComplete(file != null ? !file.isEmpty()
                : settings.getInstitution() != null && !settings.getUserName().isEmpty() && !settings.getPassword().isEmpty());
        }

        @Override
        public IWizardPage getNextPage() {
            // A file skips the account page: Next goes straight from login to download.
            return file != null ? getPage("download") : super.getNextPage();
        }
    }

    /** The accounts the broker lists for the login; the linked one is chosen. */
    class AccountPage extends WizardPage
    {
        org.eclipse.swt.widgets.List list;

        AccountPage() {
            super("account", Messages.get("ofx.wizard.account"), null);
        }

        @Override
        public void createControl(Composite parent) {
            list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
            list.addListener(SWT.Selection, e -> choose());
            setControl(list);
            setPageComplete(false);
        }

        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                // Queried each time the page is shown, so coming back after changing the login
                // asks the broker again.
                accounts = loader.readAccounts(settings);
                list.removeAll();
                for (AccountInfo account : accounts) {
                    list.add(account.toString());
                    // The first account is selected because nothing is selected yet; a later one
                    // replaces it only when its number matches settings, so the linked account
                    // wins and the first is the fallback.
                    if (account.getAccountNumber().equals(settings.getAccountNumber()) || list.getSelectionIndex() < 0) {
                        list.select(list.getItemCount() - 1);
                    }
                }
                // an empty list is what a refused login gives
                setErrorMessage(accounts.isEmpty() ? Messages.get("ofx.wizard.noaccounts") : null);
                // Copies the selected number into settings and sets completeness, so an empty list
                // leaves the page incomplete.
                choose();
            }
            super.setVisible(visible);
        }

        void choose() {
            int index = list.getSelectionIndex();
            if (index >= 0) {
                settings.setAccountNumber(accounts.get(index).getAccountNumber());
            }
            setPageComplete(index >= 0);
        }
    }

    /** The statement since the last import (all of it on a first import), or the file's. */
    class DownloadPage extends WizardPage
    {
        Label summary;

        DownloadPage() {
            super("download", Messages.get("ofx.wizard.download"), null);
        }

        @Override
        public void createControl(Composite parent) {
            summary = new Label(parent, SWT.WRAP);
            setControl(summary);
            setPageComplete(false);
        }

        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                // Cleared first, so a failed retry does not leave an earlier statement in place.
                downloaded = null;
                settings.setStartDate(settings.getLastImportDate());
                try {
                    if (file != null) {
                        // The file name goes into settings as the stream name, and
                        // try-with-resources closes the stream even when loading throws.
                        settings.setStreamName(file);
                        try (InputStream in = new FileInputStream(file)) {
                            downloaded = loader.loadPortfolioFromStream(settings, in);
                        }
                    } else {
                        downloaded = loader.loadPortfolio(settings);
                    }
                    setErrorMessage(null);
                    // The arguments are the start (a start message on a first import), the as-of
                    // date, the holding count, the transaction count and the cash.
                    summary.setText(Messages.format("ofx.wizard.downloaded", new String[] {
                        settings.getLastImportDate() == null ? Messages.get("ofx.wizard.start") : DateFormatFactory.mediumFormat().format(settings.getLastImportDate().getTime()),
                        DateFormatFactory.mediumFormat().format(settings.getAsOfDate().getTime()),
                        String.valueOf(downloaded.getHoldings().size()), String.valueOf(downloaded.getLotManager().getTransactions().size()),
                        downloaded.getCash().toString() }));
                } catch (OfxLoadException | IOException e) {
                    // Only OfxLoadException and IOException are caught; the message is appended to
                    // the failure text, and since downloaded stays null the page is left
                    // incomplete.
                    setErrorMessage(Messages.get("ofx.wizard.failed") + " " + e.getMessage());
                    summary.setText("");
                }
                setPageComplete(downloaded != null);
            }
            super.setVisible(visible);
        }
    }

    /**
     * The statement's entries (for an update, the portfolio's own and the new ones, an entry the
     * portfolio has by its broker id being left out) rebuilt with the adjustments that make the
     * holdings match the broker's positions.
     */
    class RebalancePage extends WizardPage
    {
        org.eclipse.swt.widgets.List list;

        RebalancePage() {
            super("rebalance", Messages.get("ofx.wizard.rebalance"), null);
        }

        @Override
        public void createControl(Composite parent) {
            list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.V_SCROLL);
            setControl(list);
        }

        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                // Rebuilt from scratch each time the page is shown, so going back and forward does
                // not add entries twice.
                entries.clear();
                // Copies the statement's transactions before the loader's list is cleared below.
                List<TransactionModel> statement = new ArrayList<TransactionModel>(downloaded.getLotManager().getTransactions());
                if (target != null) {
                    // Broker ids of the target's own transactions; the check below keeps a
                    // statement entry with a null id regardless.
                    Set<String> known = new HashSet<String>();
                    for (TransactionModel tx : target.getLotManager().getTransactions()) {
                        known.add(tx.getBrokerageId());
                    }
                    // The loader's list becomes copies of the target's transactions plus the new
                    // statement entries, so the rebalance runs over the whole history.
                    downloaded.getLotManager().clear();
                    downloaded.getLotManager().addTransactions(TransactionManager.copyList(target.getLotManager().getTransactions()));
                    for (TransactionModel tx : statement) {
                        // For example, with target ids A and B and statement ids B, C and none,
                        // the entries C and the one without an id are kept.
                        if (tx.getBrokerageId() == null || !known.contains(tx.getBrokerageId())) {
                            entries.add(tx);
                        }
                    }
                    downloaded.getLotManager().addTransactions(entries);
                } else {
                    // A new portfolio takes the whole statement.
                    entries.addAll(statement);
                }
                // Compared by identity: any transaction in the rebalanced result that is not one
                // of these objects counts as an adjustment and joins entries.
                Set<TransactionModel> before = Collections.newSetFromMap(new IdentityHashMap<TransactionModel, Boolean>());
                before.addAll(downloaded.getLotManager().getTransactions());
                rebalanced = loader.rebalance(downloaded);
                int adjustments = 0;
                for (TransactionModel tx : rebalanced.getLotManager().getTransactions()) {
                    if (!before.contains(tx)) {
                        entries.add(tx);
                        adjustments++;
                    }
                }
                list.removeAll();
                // Entry count minus adjustments gives the statement entries added; both counts go
                // on the first line.
                list.add(Messages.format("ofx.wizard.entries", new String[] { String.valueOf(entries.size() - adjustments), String.valueOf(adjustments) }));
                for (Holding holding : rebalanced.getHoldings()) {
                    // One line per holding with its shares, formatted in the holding's currency,
                    // and a last line with the cash.
                    list.add(holding.getSymbol() + "  " + Formatter.format(holding.getShares(), holding.getCurrency()));
                }
                list.add(Messages.get("ofx.wizard.cash") + "  " + rebalanced.getCash());
            }
            super.setVisible(visible);
        }
    }
}
