/*
 * On selection, opens the column dialog for the portfolio report's fundamentals section, using the
 * panel's fundamentals column names and widths and the tab's fundamentals table holder; the
 * ColumnsAction given at construction is passed on as the dialog's listener.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FundamentalsSelectionListener extends SelectionAdapter {
  final ColumnsAction listener;
  final PortfolioTab tab;

  FundamentalsSelectionListener(final PortfolioTab tab,
      final ColumnsAction listener) {
    this.tab = tab;
    this.listener = listener;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    ColumnDialogs.show(PortfolioPanel.fundamentalsColumnNames,
        PortfolioPanel.fundamentalsColumnWidths, ReportType.PORTFOLIO,
        ReportSection.FUNDAMENTALS, this.tab.fundamentalsTableHolder,
        this.listener);
  }
}
