/*
 * Shows the alerts of one symbol in a list and edits them in a form below it. The alerts list and
 * the list widget are kept in step by reload: row i shows alerts.get(i), and selected() depends on
 * that match. Picking a row fills the form through show. Save writes the form into the chosen
 * alert or a new one and flushes it. Delete marks the chosen alert deleted. Both then rebuild the
 * list from the DAO. The symbol must be set, as editAlert does, before the dialog opens.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.sme.base.Money;
import com.sme3.ui.main.MainWindow;

/**
 * The price alerts of a symbol: the list of its alerts, and a form under it that creates a new one
 * or changes or deletes the chosen one, each stored at once through the alert DAO.
 */
public class AlertManager extends Dialog
{
	/**
	 * Combo entry i stands for COLUMNS[i] in both show and save, so reordering this array changes
	 * what existing combo indexes mean.
	 */
	static final TransactionColumn[] COLUMNS = { TransactionColumn.LAST_TRADE, TransactionColumn.TOTAL_VALUE, TransactionColumn.TOTAL_CHANGE_PERCENT };
	/**
	 * The first entry is the default for a new alert.
	 */
	static final String[] COMPARISONS = { ">=", "<=" };

	private String symbol;
	private final List<Alert> alerts = new ArrayList<Alert>();
	private org.eclipse.swt.widgets.List list;
	private Combo column;
	private Combo comparison;
	private Text value;
	private Text comment;
	private Label error;

	public AlertManager(Shell parent) {
		super(DialogUtil.resolveParent(parent));
	}

	/** Opens the alerts of the holding's symbol. */
	public void editAlert(Holding item) {
		// configureShell and reload both read the symbol, so it is set before open() builds the
		// shell.
		symbol = item.getSymbol();
		open();
	}

	private AlertDao dao() {
		return MainWindow.getInstance().getStore().getAlertDao();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get("alerts.title", new String[] { symbol }));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 120;
		data.widthHint = 360;
		list.setLayoutData(data);
		list.addListener(SWT.Selection, e -> show(selected()));
		new Label(area, SWT.NONE).setText(Messages.get("alerts.column"));
		column = new Combo(area, SWT.READ_ONLY);
		for (TransactionColumn each : COLUMNS) {
			column.add(each.getLabel());
		}
		new Label(area, SWT.NONE).setText(Messages.get("alerts.comparison"));
		comparison = new Combo(area, SWT.READ_ONLY);
		comparison.setItems(COMPARISONS);
		new Label(area, SWT.NONE).setText(Messages.get("alerts.value"));
		value = new Text(area, SWT.BORDER);
		value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(area, SWT.NONE).setText(Messages.get("alerts.comment"));
		comment = new Text(area, SWT.BORDER);
		comment.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		error = new Label(area, SWT.NONE);
		error.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Fills the list first, then starts the form empty, with the first column and ">=".
		reload();
		show(null);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		button(parent, "alerts.new", () -> {
			// With no row selected, the next Save creates an alert instead of changing one.
			list.deselectAll();
			show(null);
		});
		button(parent, "alerts.save", this::save);
		button(parent, "alerts.delete", () -> {
			if (selected() != null) {
				selected().markDeleted();
				reload();
				show(null);
			}
		});
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	private void button(Composite parent, String key, Runnable action) {
		((GridLayout) parent.getLayout()).numColumns++;
		Button button = new Button(parent, SWT.PUSH);
		button.setText(Messages.get(key));
		button.addListener(SWT.Selection, e -> action.run());
	}

	private Alert selected() {
		int index = list.getSelectionIndex();
		// A selection index of -1 means no row, which save treats as "create new".
		return index < 0 ? null : alerts.get(index);
	}

	private void reload() {
		alerts.clear();
		list.removeAll();
		for (Alert alert : dao().getAll()) {
			// Every stored alert is read; only those of this dialog's symbol are listed, e.g.
			// "Last Trade >= 12.5  note".
			if (symbol.equals(alert.getSymbol())) {
				alerts.add(alert);
				TransactionColumn field = TransactionColumn.fromName(alert.getColumn());
				// An unknown column name shows the raw stored name.
				list.add((field == null ? alert.getColumn() : field.getLabel()) + " " + alert.getComparison() + " "
					+ plain(alert.getValue()) + "  " + (alert.getComment() == null ? "" : alert.getComment()));
			}
		}
	}

	/** The form shows the alert, or a new one's defaults. */
	private void show(Alert alert) {
		// indexOf gives -1 for a column not in COLUMNS, and Math.max turns that into the first
		// entry.
		column.select(alert == null ? 0 : Math.max(0, Arrays.asList(COLUMNS).indexOf(TransactionColumn.fromName(alert.getColumn()))));
		comparison.setText(alert == null ? COMPARISONS[0] : alert.getComparison());
		value.setText(alert == null ? "" : plain(alert.getValue()));
		comment.setText(alert == null || alert.getComment() == null ? "" : alert.getComment());
		error.setText("");
	}

	private static String plain(Money money) {
		// Drops trailing zeros without exponent form: 12.50 becomes "12.5", 100.00 becomes "100".
		return money.toBigDecimal().stripTrailingZeros().toPlainString();
	}

	/** The chosen alert takes the form's values, or a new one is made with them. */
	private void save() {
		Alert alert = selected() != null ? selected() : MainWindow.getInstance().getStore().getSchema().createAlert();
		try {
			// A text that fails to parse shows the error and returns before flush, so nothing is
			// stored.
			alert.setValue(Money.parse(value.getText()));
		} catch (NumberFormatException e) {
			error.setText(Messages.get("alerts.invalid"));
			return;
		}
		alert.setSymbol(symbol);
		alert.setColumn(COLUMNS[column.getSelectionIndex()].name());
		alert.setComparison(comparison.getText());
		alert.setComment(comment.getText());
		alert.flush();
		// Taken before reload rebuilds the list; a new alert is not in it yet, giving -1, so the
		// last row is selected.
		int index = alerts.indexOf(alert);
		reload();
		list.select(index < 0 ? alerts.size() - 1 : index);
	}
}
