package app.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the PDF file of the holdings and its columns: the fixed holdings columns, or, when
 * the tables exist, the Prices table's or the Prices and Fundamentals tables' columns.
 */
public class PdfExporter extends ReportDialogBase {

	private final boolean tablesExist;

	public PdfExporter(Shell shell, boolean tablesExist) {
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
	}
}
