package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Export model for the tables of a portfolio
public class PortfolioTableModel extends FileExporter<Holding> {
	
	protected PortfolioTables tables;

	/**
	 * The rows are the tree model's visible rows at construction time. Later filtering does not
	 * change them.
	 */
	public PortfolioTableModel(PortfolioTables source, PortfolioTreeModel tree, ItemSource<Transaction> chartSource, ColumnProvider columnProvider) {
		super(tree.getVisibleRows(), chartSource, columnProvider);
		this.tables = source;
	}

	@Override
	public boolean needsSnapshot(ReportSection source) {
		return false;
	}

	/** The blank row between the holdings and the totals is not written. */
	@Override
	protected boolean shouldExport(SortableRow t, ReportSection section) {
		return t.getRowType() != RowType.EMPTY;
	}

	// columns to export for each report section
	@Override
	public List<TransactionColumn> getColumns(ReportSection source) {
		// PRICES_FUNDS lists the price columns followed by the fundamentals columns. The
		// PORTFOLIO_COLUMNS list is fixed-size. Unknown sections get a new empty list.
		switch (source) {
			case PORTFOLIO_COLUMNS:
				return Arrays.asList(PortfolioPdfSource.COLUMNS);
			case PRICES_FUNDS: {
				List<TransactionColumn> cols = ColumnUtils.build(tables.priceColumns);
				cols.addAll(ColumnUtils.build(tables.fundamentalsColumns));
				return cols;
			}
			case PRICES:
				return ColumnUtils.build(tables.priceColumns);
			default:
				return new ArrayList<TransactionColumn>();
		}
	}
}
