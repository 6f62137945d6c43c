/*
 * Loads every stored watchlist when the dialog object is created and lists their names. On OK, it
 * fetches the live quote for the result's symbol and saves a new watchlist item under the chosen
 * list, with that price as its watch start. setItem must be called before the dialog opens,
 * because createDialogArea reads the item's symbol for its label. If the quote request fails, an
 * error is shown and the dialog stays open.
 */
package app.portfolio;

import java.util.Collections;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

import com.sme.quotes.live.LiveQuoteData;
import com.sme.quotes.symbolsearch.SymbolSearchResult;
import com.sme3.ui.main.MainWindow;

/**
 * Adds a search result to a stored watchlist chosen from a list; its watch start is the live price.
 */
class SecondDialog extends Dialog
{
    private final DatabaseStore store = MainWindow.getInstance().getStore();
    /**
     * These field initializers run on construction, so the list is fixed for the dialog's life. A
     * list index maps directly to a position in it.
     */
    private final java.util.List<Watchlist> watchlists = store.getWatchlistDao().getAll();
    private SymbolSearchResult item;
    private List names;

    SecondDialog() {
        super(AppContext.getShell());
    }

    void setItem(SymbolSearchResult item) {
        this.item = item;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(Messages.get("search.watchlist.title"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        new Label(area, SWT.NONE).setText(Messages.get(watchlists.isEmpty() ? "search.watchlist.none" : "search.watchlist.choose",
            new String[] { item.getSymbol() }));
        names = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        names.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        for (Watchlist watchlist : watchlists) {
            names.add(watchlist.getName());
        }
        // The first watchlist is preselected so OK works without a click.
        names.select(0);
        return area;
    }

    @Override
    protected void okPressed() {
        int index = names.getSelectionIndex();
        // With nothing selected, for example when there are no watchlists, OK closes the dialog
        // without saving.
        if (index >= 0) {
            try {
                LiveQuoteData quote = AppContext.getSymbolLoader().fetchQuotes(Collections.singletonList(item.getSymbol())).get(0);
                WatchlistItem watched = store.getSchema().createWatchlistItem();
                watched.setSymbol(item.getSymbol());
                watched.setSymbolName(item.getName());
                watched.setWatchStart(quote.getPrice());
                watched.setWatchlistId(watchlists.get(index).getId());
                store.getWatchlistItemDao().save(watched);
            } catch (HttpException e) {
                MessageDialog.openError(getShell(), Messages.get("quotes.title"),
                    Messages.get("quotes.failed", new String[] { String.valueOf(e.getMessage()) }));
                // Returning before super.okPressed keeps the dialog open so the user can retry or
                // cancel.
                return;
            }
        }
        super.okPressed();
    }
}
