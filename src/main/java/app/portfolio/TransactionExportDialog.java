/*
 * Settings dialog for exporting transactions as PDF, with two radio options: imports and full
 * transactions. Each option's listener clears the other button and writes the dialog's shared
 * section field, which the export later reads. The constructor starts section at imports, matching
 * the imports button that is created selected.
 */
package app.portfolio;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class TransactionExportDialog extends ReportDialogBase {

	Button transactionsButton;

	public TransactionExportDialog(Shell shell) {
		super(DialogUtil.resolveParent(shell));
		initDefaults();
		// Assigned after initDefaults, so this value replaces any section that call may have set.
		section = ReportSection.TRANSACTIONS_IMPORTS;
	}

	/**
	 * @see ReportDialogBase#getReportType()
	 */
	@Override
	public ReportType getReportType() {
		return ReportType.TRANSACTIONS;
	}

	/**
	 * @see ReportDialogBase#createOptions(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createOptions(Composite parent) {
		Button imports = LayoutFactory.createRadioButton(parent, Messages.getString("export.pdf.view.transactions.import"),
				Messages.getString("export.pdf.view.transactions.import.desc"));
		imports.setSelection(true);
		imports.addSelectionListener(new ImportOnlyListener(this));

		transactionsButton = LayoutFactory.createRadioButton(parent, Messages.getString("export.pdf.view.transactions"),
				Messages.getString("export.pdf.view.transactions.desc"));
		transactionsButton.addSelectionListener(new TransactionsSelectionListener(this, imports));
	}

	/**
	 * @see ReportDialogBase#getShellSize()
	 */
	@Override
	protected Point getShellSize() {
		// Fixed initial shell size: 450 wide by 468 high.
		return new Point(450, 468);
	}

}
