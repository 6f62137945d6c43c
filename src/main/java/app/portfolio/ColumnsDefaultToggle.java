/*
 * Connects the column configuration dialog to a transactions view. Saving defaults applies the
 * default columns to the selected portfolio, then updates the panel's columns and reloads the
 * view's report type. The "use defaults" flag is stored inverted under a uniqueness preference.
 */
package app.portfolio;

import java.util.List;

import com.sme3.ui.main.MainWindow;

class ColumnsDefaultToggle extends ColumnConfiguration {

	final TransactionsView view;

	ColumnsDefaultToggle(TransactionsView view, PortfolioData context, List items) {
		super(context, items);
		this.view = view;
	}

	/**
	 * @see ColumnConfiguration#saveDefault()
	 */
	@Override
	protected void saveDefault() {
		// save the column configuration
		MainWindow.getInstance().applyDefaultColumns((PortfolioView) selectedItem);
		view.context.getPanel().updateColumns();
		view.context.reload(view.getReportType());
	}

	/**
	 * @see ColumnConfiguration#useDefaultColumns()
	 */
	@Override
	public boolean useDefaultColumns() {
		// A stored true means the columns are unique, so this returns false. The cast unboxes the
		// stored Boolean, which throws if the preference value is null.
		return !(Boolean) view.context.getPanel().getPreference(PreferenceKey.RP_TRANS_COLUMNS_ARE_UNIQUE).getValue();
	}

	/**
	 * @see ColumnConfiguration#setUseDefaultColumns(boolean)
	 */
	@Override
	protected void setUseDefaultColumns(boolean value) {
		// the stored flag is the inverse of the given value
		view.context.getPanel().setPreference(PreferenceKey.RP_TRANS_COLUMNS_ARE_UNIQUE, Boolean.valueOf(!value));
	}

}
