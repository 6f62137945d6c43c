/*
 * Supplies tree rows for a portfolio view: the holdings gathered by reload, then a summary row, a
 * cash row only when the portfolio includes cash, and a total row. getRoots and getVisibleRows
 * both produce that order. reload must run before them, since positions stays null until it does.
 */
package app.portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A tree content provider for the Portfolio hierarchy which adds
 * extra rows for the summary, the cash (if included) and the total.
 */
public class PortfolioTreeModel
	implements TreeContentProvider {

	private PortfolioModel portfolio;

	private ArrayList<Holding> positions;

	private HashMap<String, Holding> positionsBySymbol;

	private SummaryRow summaryRow;

	private CashRow cashRow;

	private TotalRow totalRow;

	/**
	 * The only constructor
	 */
	public PortfolioTreeModel(PortfolioModel portfolio) {
		this.portfolio = portfolio;
		summaryRow = new SummaryRow(portfolio);
		cashRow = new CashRow(portfolio);
		// Row labels come from message keys, so they follow the active message bundle.
		cashRow.setLabel(Messages.get("portfolio.cash.symbol"));
		totalRow = createTotalRow(portfolio);
		totalRow.setLabel(Messages.get("portfolio.total.symbol"));
	}

	public PortfolioModel getPortfolio() {
		return portfolio;
	}

	/**
	 * Only the cash and total rows are re-pointed to the new portfolio.
	 */
	public void setPortfolio(PortfolioModel portfolio) {
		this.portfolio = portfolio;
		cashRow.setPortfolio(portfolio);
		totalRow.setPortfolio(portfolio);
	}

	@Override
	public void dispose() {
	}

	public void reload() {
		cashRow.refresh();
		totalRow.refresh();

		// Fresh collections on each reload, so holdings dropped from the portfolio disappear, and
		// getPosition finds only symbols gathered by the last reload.
		positions = new ArrayList<Holding>();
		positionsBySymbol = new HashMap<String, Holding>();
		getPortfolio().collectPositions(positions, positionsBySymbol);
	}

	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own fields
	 * are set.
	 */
	protected TotalRow createTotalRow(PortfolioModel portfolio) {
		return new TotalRow(portfolio);
	}

	public List<Holding> getPositions() {
		return positions;
	}

	public List<Holding> getVisibleRows() {
		ArrayList<Holding> list = new ArrayList<Holding>();
		list.addAll(positions);
		list.add(summaryRow);

		if (portfolio.isIncludeCash()) {
			list.add(cashRow);
		}

		list.add(totalRow);
		return list;
	}

	public Holding getPosition(String symbol) {
		return positionsBySymbol.get(symbol);
	}

	public TotalRow getTotalRow() {
		return totalRow;
	}

	@Override
	public void handleEvent(TreeEvent event,
																		Object parent,
																		Object obj) {
	}

	@Override
	public Object[] getRoots(Object parent) {
		// Example: with cash included and 4 holdings, the array grows to 7, with summary at 4,
		// cash at 5 and total at 6; without cash it grows to 6, with summary at 4 and total at 5.
		int extraRows = 3;
		if (!portfolio.isIncludeCash()) {
			--extraRows;
		}

		Object[] result = positions.toArray();

		result = Arrays.copyOf(result, result.length+extraRows);
		result[result.length-extraRows] = summaryRow;

		if (portfolio.isIncludeCash()) {
			result[result.length-2] = cashRow;
			result[result.length-1] = totalRow;
		} else {
			result[result.length-1] = totalRow;
		}
		return result;
	}

	@Override
	public Object[] getChildren(Object element) {
		// Only Portfolio elements have children; other rows get null, and hasChildren reports
		// false for them.
		if (element instanceof Portfolio) {
			return ((Portfolio) element).getItems().toArray();
		}

		return null;
	}

	@Override
	public Object getValue(Object element) {
		// Every element passed here must be a Holding, or the cast throws ClassCastException.
		Holding pos = (Holding) element;
		return pos.getSecurity();
	}


	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof Portfolio) {
			return true;
		}

		return false;
	}

}
