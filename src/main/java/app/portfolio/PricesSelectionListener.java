/*
 * On selection, opens the column dialog for the portfolio report's prices section, using the
 * panel's price column names and widths, the tab's price table holder, and the ColumnsAction given
 * at construction as the dialog's listener.
 */
package app.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PricesSelectionListener extends SelectionAdapter {
  final ColumnsAction listener;
  final PortfolioTab tab;

  PricesSelectionListener(final PortfolioTab tab, final ColumnsAction listener) {
    this.tab = tab;
    this.listener = listener;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    ColumnDialogs.show(PortfolioPanel.priceColumnNames, PortfolioPanel.priceColumnWidths,
        ReportType.PORTFOLIO, ReportSection.PRICES, this.tab.priceTableHolder,
        this.listener);
  }
}
