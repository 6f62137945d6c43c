/*
 * Asks for a name and a currency, then creates, saves and opens a portfolio. createDialogArea
 * builds a two-column form with an error label beneath it. okPressed checks the name against open
 * panels and stored accounts, and only when it passes does it create the portfolio through the
 * store's schema, flush it, add and show its panel and close the dialog.
 */
package app.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.sme.base.Currency;
import com.sme3.ui.main.MainWindow;

/**
 * Asks a new portfolio's name and currency. On OK the portfolio is stored and its tab shown;
 * a name that is blank or taken is refused.
 */
public class NewPortfolioDialog extends Dialog
{
	private final PortfolioManager manager;
	private Text nameText;
	private Combo currencyCombo;
	private Label error;
	/**
	 * Stays null until okPressed succeeds; a cancelled dialog leaves it null.
	 */
	private PortfolioModel created;

	public NewPortfolioDialog(Shell parent, PortfolioManager manager) {
		super(DialogUtil.resolveParent(parent));
		this.manager = manager;
	}

	public PortfolioModel getCreatedPortfolio() {
		return created;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get("portfolio.new.title"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		new Label(area, SWT.NONE).setText(Messages.get("portfolio.new.name"));
		nameText = new Text(area, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 250;
		nameText.setLayoutData(data);
		new Label(area, SWT.NONE).setText(Messages.get("portfolio.new.currency"));
		currencyCombo = new Combo(area, SWT.READ_ONLY);
		for (Currency currency : Currency.values()) {
			currencyCombo.add(currency.name());
		}
		// Preselects the default currency, so the read-only combo starts on a listed name that
		// Currency.valueOf in okPressed can take.
		currencyCombo.setText(AppSettings.getDefaultCurrency().name());
		error = new Label(area, SWT.NONE);
		// Spans both columns, so the message gets the full width under the form.
		error.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return area;
	}

	@Override
	protected void okPressed() {
		// Trimmed, so a name made only of spaces counts as empty and is refused.
		String name = nameText.getText().trim();
		DatabaseStore store = MainWindow.getInstance().getStore();
		// Refused when empty, when a panel of that name is already open, or when the account DAO
		// reports the name exists; the dialog then stays open with the message shown.
		if (name.isEmpty() || manager.findPanel(name) != null || store.getAccountDao().exists(name)) {
			error.setText(Messages.get("portfolio.new.taken"));
			return;
		}
		created = store.getSchema().createPortfolio();
		created.setName(name);
		created.setCurrency(Currency.valueOf(currencyCombo.getText()));
		created.flush();
		MainWindow.getInstance().showPanel(MainWindow.getInstance().addPanel(created));
		// Closes the dialog last, only after the portfolio has been flushed and its panel shown.
		super.okPressed();
	}
}
