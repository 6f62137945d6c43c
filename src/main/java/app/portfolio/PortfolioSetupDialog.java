/*
 * Edits one portfolio's cash, totals and benchmark settings in a JFace dialog. setPanel must be
 * called before the dialog opens, because createDialogArea reads that panel's portfolio to preset
 * the check boxes and the benchmark field. okPressed writes the widget values back to the same
 * portfolio and reloads the panel before the dialog closes. The name passed in is used only for
 * the window title.
 */
package app.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A portfolio's settings: whether cash shows and is updated by its entries, whether it counts in
 * the totals, and its benchmark. OK stores them and shows the portfolio again.
 */
public class PortfolioSetupDialog extends Dialog
{
	private final String name;
	private PortfolioPanel panel;
	private Button includeCash;
	private Button updateCash;
	private Button includeInTotals;
	private Text benchmark;

	public PortfolioSetupDialog(Shell parent, String name) {
		super(DialogUtil.resolveParent(parent));
		this.name = name;
	}

	public void setPanel(PortfolioPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get("portfolio.setup.title", new String[] { name }));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The area's GridLayout is switched to two columns so that each check box can span both
		// and the benchmark label and field sit side by side.
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		PortfolioModel portfolio = panel.getPortfolio();
		includeCash = check(area, "portfolio.setup.includecash", portfolio.isIncludeCash());
		updateCash = check(area, "portfolio.setup.updatecash", portfolio.isUpdateCash());
		includeInTotals = check(area, "portfolio.setup.totals", portfolio.isIncludeInTotals());
		new Label(area, SWT.NONE).setText(Messages.get("portfolio.setup.benchmark"));
		benchmark = new Text(area, SWT.BORDER);
		benchmark.setText(portfolio.getBenchmarkSymbol());
		benchmark.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	/**
	 * Each check box spans both grid columns and starts with the portfolio's current value, so OK
	 * without changes stores the same values.
	 */
	private Button check(Composite parent, String key, boolean selected) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(Messages.get(key));
		button.setSelection(selected);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return button;
	}

	@Override
	protected void okPressed() {
		PortfolioModel portfolio = panel.getPortfolio();
		portfolio.setIncludeCash(includeCash.getSelection());
		portfolio.setUpdateCash(updateCash.getSelection());
		portfolio.setIncludeInTotals(includeInTotals.getSelection());
		// The benchmark is trimmed so that spaces around a typed symbol are not stored with it.
		portfolio.setBenchmarkSymbol(benchmark.getText().trim());
		panel.reloadAll();
		// The widgets are read before super.okPressed closes the dialog, and reloadAll shows the
		// portfolio with the new settings.
		super.okPressed();
	}
}
