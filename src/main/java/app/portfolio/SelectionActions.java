package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * What showing the details of a holdings selection opens.
 */
final class SelectionActions
{
    private SelectionActions() {
    }

    /** The first selected holding's details in a message; nothing for an empty selection. */
    static void openDetails(Holding[] selection) {
        if (selection == null || selection.length == 0) {
            return;
        }
        Holding holding = selection[0];
        MessageBox box = new MessageBox(DialogUtil.resolveParent(null), SWT.ICON_INFORMATION | SWT.OK);
        box.setText(holding.getSymbol());
        box.setMessage(Messages.format("portfolio.details", new String[] { holding.getSymbol(), holding.getSymbolName(),
                String.valueOf(holding.getShares()), Formatter.format(holding.getLastTrade(), holding.getCurrency()),
                Formatter.format(holding.getTotalValue(), holding.getCurrency()) }));
        box.open();
    }

    /** The portfolio's own details (its value chart) belong to the charts; nothing opens yet. */
    static void openDetails(String portfolioName, PortfolioQuoteProvider quotes) {
    }
}
