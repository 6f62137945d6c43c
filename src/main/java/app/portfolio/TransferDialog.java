package app.portfolio;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks where to copy or move holdings or transactions: another portfolio, and one option (for
 * holdings, whether cash follows; for transactions, whether they go into the portfolio or its
 * account). open() and showDialog() give 0 for OK.
 */
public class TransferDialog extends Dialog
{
	private String sourceName;
	private List<? extends PortfolioView> targets;
	private ReportType reportType = ReportType.PORTFOLIO;
	private TransferMode mode = TransferMode.COPY;
	private boolean allowConvert = true;

	private Combo targetCombo;
	private Button optionCheck;
	private String target;
	private boolean option;

	public TransferDialog(Shell parent) {
		super(DialogUtil.resolveParent(parent));
	}

	/** The portfolio the entries come from; it is not offered as a target. */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/** The portfolios offered; without them, every open portfolio but the source. */
	public void setTargets(List<? extends PortfolioView> targets) {
		this.targets = targets;
	}

	public void setReportType(ReportType reportType) {
		this.reportType = reportType;
	}

	public void setItemType(ReportType reportType) {
		setReportType(reportType);
	}

	public void setMode(TransferMode mode) {
		this.mode = mode;
	}

	/** Whether the option may be chosen. */
	public void setAllowConvert(boolean allowConvert) {
		this.allowConvert = allowConvert;
	}

	public int showDialog() {
		return open();
	}

	/** The name of the chosen portfolio. */
	public String getTarget() {
		return target;
	}

	public boolean getOption() {
		return option;
	}

	public boolean isUpdateCash() {
		return getOption();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get("transfer.title." + mode));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(Messages.get("transfer.label." + mode + "." + reportType));
		targetCombo = new Combo(area, SWT.READ_ONLY);
		targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		PortfolioPanel current = App.getWorkspace().getCurrentPortfolio();
		String source = sourceName != null ? sourceName : current == null ? null : current.getTitle();
		for (PortfolioView view : targets != null ? targets : App.getWorkspace().getPortfolios()) {
			if (!view.getTitle().equals(source)) {
				targetCombo.add(view.getTitle());
			}
		}
		targetCombo.select(0);
		optionCheck = new Button(area, SWT.CHECK);
		optionCheck.setText(Messages.get("transfer.option." + reportType));
		optionCheck.setEnabled(allowConvert);
		return area;
	}

	@Override
	protected void okPressed() {
		target = targetCombo.getText();
		option = optionCheck.getSelection();
		if (!target.isEmpty()) {
			super.okPressed();
		}
	}
}
