package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the CSV file of the holdings and its columns: the fixed holdings columns, or, when
 * the tables exist, the Prices table's or the Prices and Fundamentals tables' columns.
 */
public class CsvExporter extends ReportDialogBase {

	private final boolean tablesExist;

	public CsvExporter(Shell shell, boolean tablesExist) {
		super(DialogUtil.resolveParent(shell));
		initDefaults();
		this.tablesExist = tablesExist;
		section = tablesExist ? ReportSection.PRICES : ReportSection.PORTFOLIO_COLUMNS;
	}

	@Override
	public ReportType getReportType() {
		return ReportType.PORTFOLIO;
	}

	@Override
	protected void createOptions(Composite parent) {
		addSection(parent, ReportSection.PORTFOLIO_COLUMNS, true);
		addSection(parent, ReportSection.PRICES, tablesExist);
		addSection(parent, ReportSection.PRICES_FUNDS, tablesExist);

		Button formattedButton = new Button(parent, SWT.CHECK);
		formattedButton.setText(Messages.get("export.csv.formatted"));
		formattedButton.setSelection(formatted);
		formattedButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(
				e -> formatted = formattedButton.getSelection()));
	}
}
