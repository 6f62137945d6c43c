/*
 * Produces the transactions PDF report from the given items, sorter and column factory. The title
 * shows the view model's date range, or the account's start and end dates when the range button is
 * selected with period ALL. Columns and widths follow the section. The imports section uses a
 * fixed eleven-column set. The transactions section takes the view table's current columns and
 * widths. Any other section gets nothing.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransactionPdfExporter extends ReportBase<TransactionModel> {

	private static final TransactionColumn[] COLUMNS = { TransactionColumn.TRANS_SYMBOL,
			TransactionColumn.TRANS_TYPE, TransactionColumn.TRANS_DATE, TransactionColumn.TRANS_SHARES,
			TransactionColumn.TRANS_SHARE_PRICE, TransactionColumn.TRANS_COSTS, TransactionColumn.TRANS_AMOUNT,
			TransactionColumn.TRANS_RATE, TransactionColumn.TRANS_RATED_AMOUNT, TransactionColumn.TRANS_DIV_AMOUNT,
			TransactionColumn.TRANS_SHARES_AFFECTED };

	/**
	 * One width per entry of COLUMNS, in the same order; the eleven values add up to 110.
	 */
	private static final float[] COLUMN_WIDTHS = { 12, 16, 11, 10, 8, 8, 9, 9, 9, 9, 9 };

	protected TransactionsView view;

	/**
	 * Export to PDF
	 */
	public TransactionPdfExporter(final TransactionsView view, final List<TransactionModel> items,
			RowSorter<?> sorter, final ColumnProvider columnFactory,
			final String documentTitle) {
		super(items, sorter, columnFactory, documentTitle);
		this.view = view;
	}

	/**
	 * @see ReportBase#getReportType()
	 */
	@Override
	protected ReportType getReportType() {
		return ReportType.TRANSACTIONS;
	}

	/**
	 * @see ReportBase#getTitle()
	 */
	@Override
	protected String getTitle() {
		DateRange range = view.getModel().getDateRange();
		// When a named range is chosen and it is ALL, the account's own start and end dates
		// replace the model's range.
		if (view.getModel().getRangeButton().getSelection()
				&& view.getModel().getPeriod() == DatePeriod.ALL) {
			range = new DateRange(
					view.getContext().getPortfolioData().getAccount().getStartDate(),
					view.getContext().getPortfolioData().getAccount().getEndDate());
		}
		// The message key is built from the report type's enum name, which here is TRANSACTIONS.
		// It receives the formatted start and end dates as its two arguments.
		return Messages.format("export.pdf.pdf." + getReportType().name() + ".date",
				new String[] {
						formatDate(range.getStart()),
						formatDate(range.getEnd()) });
	}

	/**
	 * @see ReportBase#getColumns(ReportSection)
	 */
	@Override
	public List<TransactionColumn> getColumns(final ReportSection s) {
		switch (s) {
		case TRANSACTIONS_IMPORTS:
			return Arrays.asList(COLUMNS);
		case TRANSACTIONS:
			return ColumnSettings.getColumns(view.table);
		default:
			// Any other section gets a new, empty list on each call.
			return new ArrayList<>();
		}
	}

	/**
	 * @see ReportBase#getColumnWidths(ReportSection)
	 */
	@Override
	public float[] getColumnWidths(final ReportSection s) {
		switch (s) {
		case TRANSACTIONS_IMPORTS:
			return COLUMN_WIDTHS;
		case TRANSACTIONS:
			return ColumnSettings.getColumnWidths(view.table);
		default:
			// Matches getColumns: for sections other than these two, an empty array pairs with the
			// empty column list.
			return new float[0];
		}
	}

}
