package app.portfolio;

import java.util.Arrays;
import java.util.List;

/**
 * The holdings of a portfolio as a PDF report, over the same column sets as the CSV export.
 */
public class PortfolioPdfSource extends ReportBase<Holding> {

	/**
	 * The fixed holdings columns of the PORTFOLIO_COLUMNS section. COLUMN_WIDTHS keeps one entry
	 * per column, in the same order.
	 */
	public static final TransactionColumn[] COLUMNS = { TransactionColumn.SYMBOL, TransactionColumn.LAST_TRADE,
			TransactionColumn.SHARES, TransactionColumn.PORTFOLIO_PRECENTAGE, TransactionColumn.TOTAL_VALUE,
			TransactionColumn.TOTAL_CHANGE_MARKETVAL, TransactionColumn.TOTAL_CHANGE_PERCENT_MARKETVAL };

	private static final float[] COLUMN_WIDTHS = { 16, 12, 12, 12, 16, 16, 16 };

	protected PortfolioTables tables;

	public PortfolioPdfSource(PortfolioTables tables, List<Holding> items, ItemSource<?> sorter,
			ColumnProvider columnProvider, String documentTitle) {
		super(items, sorter, columnProvider, documentTitle);
		this.tables = tables;
	}

	@Override
	protected ReportType getReportType() {
		return ReportType.PORTFOLIO;
	}

	/**
	 * The holdings as of today.
	 */
	@Override
	protected String getTitle() {
		return Messages.format("export.pdf.pdf." + getReportType().name() + ".date",
				new String[] { formatDate(new DateTime2()) });
	}

	/** The same column sets as the CSV export of the holdings. */
	@Override
	public List<TransactionColumn> getColumns(ReportSection section) {
		return new PortfolioTableModel(tables, tables.panel.getHoldings(), null, null).getColumns(section);
	}

	/**
	 * The fixed columns have their own widths; the tables' columns share the width equally.
	 */
	@Override
	public float[] getColumnWidths(ReportSection section) {
		if (section == ReportSection.PORTFOLIO_COLUMNS) {
			return COLUMN_WIDTHS;
		}
		float[] widths = new float[getColumns(section).size()];
		Arrays.fill(widths, 1f);
		return widths;
	}
}
