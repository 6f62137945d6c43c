/*
 * A dialog for managing watchlists. createDialogArea builds two equal columns, then load(0) reads
 * every list from the store and selects the first. Selecting a list calls showItems, which refills
 * the symbols from the DAO for that list's id. The lists and items fields follow the same order as
 * the rows of listView and symbolView, and current and remove rely on that. Every change is
 * written through the DAOs, and the views are then reloaded from the store rather than edited in
 * place.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.sme3.ui.main.MainWindow;

/**
 * The watchlists: on the left the lists, created, renamed and deleted there; on the right the
 * symbols of the chosen list, added and removed. Each change is saved at once through the
 * watchlist DAOs.
 */
public class WatchlistWindow extends BaseDialog
{
	/**
	 * Read when the dialog is constructed, so MainWindow.getInstance must already return a window
	 * whose store has been opened.
	 */
	private final DatabaseStore store = MainWindow.getInstance().getStore();
	/**
	 * Row i of listView shows lists.get(i); items has the same relation to symbolView.
	 */
	private final List<Watchlist> lists = new ArrayList<Watchlist>();
	private final List<WatchlistItem> items = new ArrayList<WatchlistItem>();
	private org.eclipse.swt.widgets.List listView;
	private org.eclipse.swt.widgets.List symbolView;
	private Text symbolText;

	public WatchlistWindow() {
		super(DialogUtil.resolveParent(null));
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get("watchlist.title"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Children fill the two columns left then right in creation order. So the order below
		// places the labels, the two lists, the two button rows, and then an empty label that
		// pushes the close row into the right column.
		parent.setLayout(new GridLayout(2, true));
		new Label(parent, SWT.NONE).setText(Messages.get("watchlist.lists"));
		new Label(parent, SWT.NONE).setText(Messages.get("watchlist.symbols"));
		listView = list(parent, SWT.SINGLE);
		listView.addListener(SWT.Selection, e -> showItems());
		symbolView = list(parent, SWT.MULTI);
		Composite left = row(parent);
		button(left, "watchlist.new", this::createList);
		button(left, "watchlist.rename", this::rename);
		button(left, "watchlist.delete", this::delete);
		Composite right = row(parent);
		symbolText = new Text(right, SWT.BORDER);
		button(right, "watchlist.add", this::add);
		button(right, "watchlist.remove", this::remove);
		new Label(parent, SWT.NONE);
		Composite bottom = row(parent);
		bottom.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		button(bottom, "general.close", this::close);
		load(0);
		return parent;
	}

	private static org.eclipse.swt.widgets.List list(Composite parent, int style) {
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.V_SCROLL | style);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 200;
		data.heightHint = 220;
		list.setLayoutData(data);
		return list;
	}

	private static Composite row(Composite parent) {
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayout(new RowLayout());
		return row;
	}

	private static void button(Composite parent, String key, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(Messages.get(key));
		button.addListener(SWT.Selection, e -> action.run());
	}

	/** The lists again from the store, the one at that place chosen. */
	private void load(int select) {
		lists.clear();
		lists.addAll(store.getWatchlistDao().getAll());
		listView.removeAll();
		for (Watchlist list : lists) {
			listView.add(list.getName());
		}
		// A place past the end is clamped to the last row, e.g. load(lists.size()) after
		// createList picks the last list. With no lists the index is -1, which SWT's select
		// ignores, and nothing is chosen.
		listView.select(Math.min(select, lists.size() - 1));
		showItems();
	}

	private Watchlist current() {
		int index = listView.getSelectionIndex();
		// Gives null while no row is selected, and every action then does nothing.
		return index < 0 ? null : lists.get(index);
	}

	private void showItems() {
		items.clear();
		symbolView.removeAll();
		if (current() != null) {
			items.addAll(store.getWatchlistItemDao().findActiveByOwner(current().getId()));
		}
		for (WatchlistItem item : items) {
			symbolView.add(item.getSymbol());
		}
	}

	/** The name the user enters, or null when cancelled. */
	private String askName(String key, String name) {
		InputDialog dialog = new InputDialog(getShell(), Messages.get(key), Messages.get("watchlist.name"), name,
			text -> text.trim().isEmpty() ? Messages.get("watchlist.noname") : null);
		return dialog.open() == Window.OK ? dialog.getValue().trim() : null;
	}

	private void createList() {
		String name = askName("watchlist.new.title", "");
		if (name != null) {
			Watchlist list = store.getSchema().createWatchlist();
			list.setName(name);
			store.getWatchlistDao().saveWatchlist(list);
			// lists.size() is still the old count here, and load clamps it to the last row.
			load(lists.size());
		}
	}

	/** Saving a watchlist removes its items, so they are saved again. */
	private void rename() {
		Watchlist list = current();
		String name = list == null ? null : askName("watchlist.rename.title", list.getName());
		if (name != null) {
			list.setName(name);
			store.getWatchlistDao().saveWatchlist(list);
			// items still holds the list's items as read before the save, so they are written back
			// from memory with their ids cleared.
			for (WatchlistItem item : items) {
				item.setId(0);
				store.getWatchlistItemDao().save(item);
			}
			// Keeps the renamed list selected after the reload.
			load(listView.getSelectionIndex());
		}
	}

	private void delete() {
		Watchlist list = current();
		if (list != null && MessageDialog.openConfirm(getShell(), Messages.get("watchlist.title"),
				Messages.get("watchlist.delete.confirm", new String[] { list.getName() }))) {
			// beforeDelete runs first, while the list is still stored, and deleteById then removes
			// it.
			store.getWatchlistDao().beforeDelete(list);
			store.getWatchlistDao().deleteById(list.getId());
			// After a delete, the first list is chosen, or none if no lists remain.
			load(0);
		}
	}

	private void add() {
		// The symbol is trimmed and upper-cased before the duplicate check. For example, " aapl "
		// becomes "AAPL" and is skipped when AAPL is already shown. Nothing is added while no list
		// is selected.
		String symbol = symbolText.getText().trim().toUpperCase();
		if (current() != null && !symbol.isEmpty() && symbolView.indexOf(symbol) < 0) {
			WatchlistItem item = store.getSchema().createWatchlistItem();
			item.setSymbol(symbol);
			item.setWatchlistId(current().getId());
			store.getWatchlistItemDao().save(item);
			symbolText.setText("");
			showItems();
		}
	}

	private void remove() {
		for (int index : symbolView.getSelectionIndices()) {
			// The selected indices map to items because showItems fills both in the same order.
			// The view is refreshed only after every delete, so the indices stay valid through the
			// loop.
			store.getWatchlistItemDao().deleteById(items.get(index).getId());
		}
		showItems();
	}
}
