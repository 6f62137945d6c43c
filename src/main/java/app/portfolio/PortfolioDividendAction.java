/*
 * Opens a dividend dialog for the portfolio panel, with a new transaction prefilled from portfolio
 * settings and the selected holdings. The shares of all standard and subitem rows in the selection
 * are summed, and the dialog's date is the earliest acquisition date among those rows.
 */
package app.portfolio;

import com.sme.base.Money;

import java.util.Date;

public class PortfolioDividendAction extends ActionBase {
  @Override
  public void execute() {
    PortfolioPanel panel = (PortfolioPanel) getPanel();
    TransactionModel transaction =
        panel.getItemFactory().getTransactions().createTransaction();

    transaction.setFolderId(panel.getPortfolio().getFolderId());
    transaction.setCurrency(AppSettings.getDefaultCurrency());
    transaction.setRate(AppSettings.getDefaultRate());
    transaction.setCosts(Money.ZERO);
    transaction.setCashAffected(Boolean.valueOf(panel.getPortfolio().isCashAffected()));
    // Runs after the default currency is set, so the portfolio's currency is the one the
    // transaction keeps.
    transaction.setCurrency(panel.getPortfolio().getCurrency());

    Date minDate = null;
    Holding[] selected = panel.getSelectedItems();
    if ((selected != null) && (selected.length > 0)) {
      Holding row = selected[0];
      // Symbol, name, shares and fees come only from the first selected row, and only if it is a
      // standard or subitem row; otherwise these fields stay unset.
      if ((row.getRowType() == RowType.STANDARD) || (row.getRowType() == RowType.SUBITEM)) {
        transaction.setSymbol(row.getSymbol());
        transaction.setSymbolName(row.getSymbolName());
        transaction.setShares(row.getShares());
        transaction.setFees(row.getFees());
        minDate = row.getAcquisitionDate();
      }
      Money shares = Money.ZERO;
      // Sums the shares of every standard or subitem row, the first one included, and keeps the
      // earliest acquisition date.
      for (Holding other : selected) {
        if ((other.getRowType() == RowType.STANDARD) || (other.getRowType() == RowType.SUBITEM)) {
          shares = shares.add(other.getShares());
          if (minDate == null || other.getAcquisitionDate().before(minDate)) {
            minDate = other.getAcquisitionDate();
          }
        }
      }
      // With two qualifying rows of 10 and 5 shares, the dividend affects 15 shares; an empty or
      // null selection skips this block and leaves the field unset.
      transaction.setDivSharesAffected(shares);
    }
    TransactionDialog dialog = new TransactionDialog(Workspace.getShell(), panel, transaction,
        TransactionType2.DIVIDEND);
    // minDate is still null when no standard or subitem row is selected, so the dialog then gets a
    // null date.
    dialog.setDate(minDate);
    dialog.open();
  }

  @Override
  public String getKey() {
    return "portfoliodividend";
  }
}
