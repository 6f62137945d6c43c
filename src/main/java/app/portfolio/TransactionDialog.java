/*
 * Builds one of four entry forms from the static type groups, then turns the edited fields back
 * into transaction models. The constructor picks the group with kindOf. createDialogArea adds a
 * label and a field for each value and stores each field in texts under a key. okPressed reads
 * those keys back through fill for every entry before handing the entries to the panel. The widget
 * fields and texts are shared by both steps, so createDialogArea must have run before okPressed,
 * and widgets a form does not create stay null for fill to skip.
 */
package app.portfolio;

import static app.portfolio.TransactionType2.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.sme.base.Currency;
import com.sme.base.Money;

/**
 * The entry dialog of a portfolio. The type it is opened with picks the form: trades, income,
 * other cash entries or corporate actions; several closing entries share one form with a shares
 * and a price field each. On OK the amount and total follow the fields as
 * TransactionModel.computeAmount() and computeTotal() give them; a new entry goes to the panel's
 * addTransactions, a stored one is replaced by an edited copy through replaceTransaction.
 */
public class TransactionDialog extends Dialog
{
	/**
	 * The order of each group is the order of the type combo. Together the four groups hold every
	 * TransactionType2 value, and a type in none of the other three falls to TRADES.
	 */
	static final TransactionType2[] TRADES = { BUY, SELL, SELL_SHORT, COVER_SHORT, SHARES_IN, SHARES_OUT,
		DIVIDEND_REINVEST, CAPGAIN_REINVEST, RETURN_OF_CAPITAL_REINV, INTEREST_IN_REINVEST };
	/**
	 * INTEREST_IN and INTEREST_OUT are in both OTHER and INCOME. kindOf checks OTHER first, so an
	 * interest entry opens this form, while the income form still offers both types in its combo.
	 */
	static final TransactionType2[] OTHER = { INTEREST_IN, INTEREST_OUT, CASH_IN, CASH_OUT, OTHER_IN, OTHER_OUT, FEES };
	static final TransactionType2[] INCOME = { DIVIDEND, CAPGAIN, RETURN_OF_CAPITAL, INTEREST_IN, INTEREST_OUT };
	static final TransactionType2[] CORPORATE = { SPLIT, CORP_ACTION };

	private final PortfolioPanel panel;
	private final TransactionModel[] transactions;
	private final TransactionType2 type;
	/** the types the form offers */
	private final TransactionType2[] kind;
	/**
	 * Starts as the first entry's date and may be replaced by setDate before the dialog opens;
	 * createDialogArea only reads it to prefill the date field.
	 */
	private Date date;

	private Combo typeCombo;
	private DateTime dateField;
	private Combo currencyCombo;
	private Button cashCheck;
	private Label error;
	/**
	 * Fields by key: the single-entry forms use keys such as price or amount, and the
	 * several-entry form adds the entry's index, as in shares0 and price0 for the first.
	 */
	private final Map<String, Text> texts = new HashMap<String, Text>();

	public TransactionDialog(Shell parent, PortfolioPanel panel, TransactionModel transaction, TransactionType2 type) {
		this(parent, panel, new TransactionModel[] { transaction }, type);
	}

	/** Closing entries for several holdings at once. */
	public TransactionDialog(Shell parent, PortfolioPanel panel, TransactionModel[] transactions) {
		this(parent, panel, transactions, transactions[0].getTransactionType());
	}

	private TransactionDialog(Shell parent, PortfolioPanel panel, TransactionModel[] transactions, TransactionType2 type) {
		super(DialogUtil.resolveParent(parent));
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.panel = panel;
		this.transactions = transactions;
		this.type = type;
		this.date = transactions[0].getTransactionDate();
		this.kind = kindOf(type);
	}

	/** Interest without a symbol is an other entry; the form of its kind is asked for by DIVIDEND. */
	private static TransactionType2[] kindOf(TransactionType2 type) {
		// The first group holding the type wins, which settles the interest types that two groups
		// share.
		for (TransactionType2[] group : new TransactionType2[][] { OTHER, INCOME, CORPORATE }) {
			if (Arrays.asList(group).contains(type)) {
				return group;
			}
		}
		return TRADES;
	}

	/** The date the form starts with; null keeps the entry's. */
	public void setDate(Date date) {
		if (date != null) {
			this.date = date;
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get(type));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		TransactionModel t = transactions[0];
		label(area, Messages.get("transaction.dlg.type"));
		typeCombo = new Combo(area, SWT.READ_ONLY);
		List<TransactionType2> types = Arrays.asList(kind);
		for (TransactionType2 each : kind) {
			typeCombo.add(Messages.get(each));
		}
		// The entry's own type is selected when the group holds it, otherwise the type the dialog
		// was opened with.
		typeCombo.select(types.contains(t.getTransactionType()) ? types.indexOf(t.getTransactionType()) : types.indexOf(type));
		// With several entries fill never reads the combo, so it is shown but cannot be changed.
		typeCombo.setEnabled(transactions.length == 1);
		typeCombo.addListener(SWT.Selection, e -> getShell().setText(Messages.get(kind[typeCombo.getSelectionIndex()])));
		label(area, Messages.get("transaction.dlg.date"));
		dateField = new DateTime(area, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		// Calendar months run from 0, as SWT DateTime months do, so the month passes through
		// unchanged.
		dateField.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		if (transactions.length > 1) {
			for (int i = 0; i < transactions.length; i++) {
				TransactionModel each = transactions[i];
				// Each holding gets a shares field and a price field labelled with its symbol and
				// keyed by its index.
				text(area, "shares" + i, each.getSymbol() + " " + Messages.get("transaction.dlg.shares"), each.getShares());
				text(area, "price" + i, each.getSymbol() + " " + Messages.get("transaction.dlg.price"), each.getSharePrice());
			}
		} else if (kind == OTHER) {
			text(area, "amount", t.getAmount());
			text(area, "description", t.getDescription());
		} else {
			text(area, "symbol", t.getSymbol());
			text(area, "name", t.getSymbolName());
			if (kind == TRADES) {
				text(area, "shares", t.getShares());
				text(area, "price", t.getSharePrice());
				text(area, "costs", t.getCosts());
				text(area, "fees", t.getFees());
			} else if (kind == INCOME) {
				text(area, "pershare", t.getDivPerShare());
				text(area, "affected", t.getDivSharesAffected());
				text(area, "amount", t.getAmount());
				text(area, "fees", t.getFees());
			} else {
				// A split or corporate action keeps its ratio in the shares value and its factor
				// in the share price.
				text(area, "ratio", t.getShares());
				text(area, "factor", t.getSharePrice());
			}
			if (kind != CORPORATE) {
				label(area, Messages.get("transaction.dlg.currency"));
				currencyCombo = new Combo(area, SWT.READ_ONLY);
				for (Currency currency : Currency.values()) {
					currencyCombo.add(currency.name());
				}
				// The entry's currency is preselected by its name, the same text the combo lists.
				currencyCombo.setText(t.getCurrency().name());
			}
		}
		// The cash box also appears on the several-entry form; only corporate actions go without
		// it, and fill then leaves the entry's cash setting as it was.
		if (kind != CORPORATE) {
			new Label(area, SWT.NONE);
			cashCheck = new Button(area, SWT.CHECK);
			cashCheck.setText(Messages.get("transaction.dlg.cash"));
			cashCheck.setSelection(t.isCashAffected());
		}
		if (transactions.length == 1) {
			// Only the comment field grows with the dialog, and only a single entry has one.
			text(area, "comment", t.getComment()).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		error = new Label(area, SWT.WRAP);
		// The error line spans both columns under the fields and stays empty until okPressed
		// rejects the input.
		error.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return area;
	}

	private void label(Composite parent, String text) {
		new Label(parent, SWT.NONE).setText(text);
	}

	private Text text(Composite parent, String key, Object value) {
		return text(parent, key, Messages.get("transaction.dlg." + key), value);
	}

	private Text text(Composite parent, String key, String label, Object value) {
		label(parent, label);
		Text text = new Text(parent, key.equals("comment") ? SWT.BORDER | SWT.MULTI | SWT.WRAP : SWT.BORDER);
		// Money shows as a plain decimal without trailing zeros: 12.500 becomes 12.5, and 100.00
		// becomes 100, since stripTrailingZeros alone gives 1E+2 and toPlainString writes it out
		// again. Null shows as an empty field.
		text.setText(value == null ? "" : value instanceof Money ? ((Money) value).toBigDecimal().stripTrailingZeros().toPlainString() : value.toString());
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		texts.put(key, text);
		return text;
	}

	private String string(String key) {
		// Surrounding blanks are dropped, so a field holding only spaces counts as blank.
		return texts.get(key).getText().trim();
	}

	/** A blank field is zero; other text that is no number throws. */
	private Money money(String key) {
		return string(key).isEmpty() ? Money.ZERO : Money.parse(string(key));
	}

	/** A stored entry is edited as a copy and replaced; a new one is filled in. */
	private boolean isStored() {
		// New entries carry an id of 0 or less; okPressed relies on this to choose between copying
		// and replacing or filling and adding.
		return transactions[0].getId() > 0;
	}

	@Override
	protected void okPressed() {
		TransactionModel[] entries = new TransactionModel[transactions.length];
		try {
			for (int i = 0; i < entries.length; i++) {
				// A stored entry is not changed in place: the copy takes the edits, so an edit
				// rejected below leaves the stored entry as it was.
				entries[i] = isStored() ? transactions[i].copyTransaction() : transactions[i];
				if (isStored()) {
					// a row of its own until replaceTransaction gives it the stored row's id, which
					// it keeps only while the type stays
					entries[i].setId(-1L);
				}
				fill(entries[i], i);
			}
		} catch (NumberFormatException e) {
			// A field that holds no number stops the loop; the message is shown and the dialog
			// stays open, because the early return skips super.okPressed.
			error.setText(Messages.get("transaction.dlg.invalid"));
			return;
		}
		// The OTHER form has no symbol field; every other form needs a symbol before the entries
		// are handed on.
		if (kind != OTHER && entries[0].getSymbol().isEmpty()) {
			error.setText(Messages.get("transaction.dlg.nosymbol"));
			return;
		}
		if (!isStored()) {
			panel.addTransactions(entries);
		} else if (!panel.replaceTransaction(entries[0], transactions[0])) {
			return;
		}
		// Closes the dialog only once the panel has taken the entries.
		super.okPressed();
	}

	private void fill(TransactionModel entry, int index) {
		Calendar day = Calendar.getInstance();
		day.setTime(entry.getTransactionDate());
		// Only the day comes from the field; the time of day the entry already had is kept.
		day.set(dateField.getYear(), dateField.getMonth(), dateField.getDay());
		entry.setTransactionDate(day.getTime());
		if (cashCheck != null) {
			entry.setCashAffected(cashCheck.getSelection());
		}
		// Several closing entries take only their own shares and price; type, comment, symbol and
		// currency stay as they were.
		if (transactions.length > 1) {
			entry.setShares(money("shares" + index));
			entry.setSharePrice(money("price" + index));
		} else {
			// The combo index maps into kind, whose order filled the combo.
			entry.setTransactionType(kind[typeCombo.getSelectionIndex()]);
			// The comment is taken as typed, not trimmed like the other fields.
			entry.setComment(texts.get("comment").getText());
			if (kind == OTHER) {
				// The amount field of the other form is written to the total; amount and total are
				// then set again at the end of fill.
				entry.setTotal(money("amount"));
				entry.setDescription(string("description"));
			} else {
				entry.setSymbol(string("symbol"));
				entry.setSymbolName(string("name"));
				if (currencyCombo != null) {
					// The combo lists Currency names, so valueOf finds the chosen one.
					entry.setCurrency(Currency.valueOf(currencyCombo.getText()));
				}
				if (kind == TRADES) {
					entry.setShares(money("shares"));
					entry.setSharePrice(money("price"));
					entry.setCosts(money("costs"));
					entry.setFees(money("fees"));
				} else if (kind == INCOME) {
					// With 0.25 per share and 400 shares affected the total below becomes 100;
					// with a per-share value of zero the entered amount is used.
					entry.setDivPerShare(money("pershare"));
					entry.setDivSharesAffected(money("affected"));
					entry.setFees(money("fees"));
					// the amount is the dividend per share times the shares, or as entered
					entry.setTotal(entry.getDivPerShare().isNonZero() ? entry.getDivPerShare().multiply(entry.getDivSharesAffected()) : money("amount"));
				} else {
					entry.setShares(money("ratio"));
					entry.setSharePrice(money("factor"));
				}
			}
		}
		// Amount and total are derived last, after every field and the total above are set, so
		// both see the values just entered.
		entry.setAmount(entry.computeAmount());
		entry.setTotal(entry.computeTotal());
	}
}
