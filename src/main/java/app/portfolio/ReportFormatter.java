package app.portfolio;

import com.sme.quotes.live.LiveQuote;

/**
 * A one-line text of an entry for where it is sent: the portfolio, the entry, the holding's
 * shares and the quote's price.
 */
final class ReportFormatter
{
    private ReportFormatter() {
    }

    static String format(String destination, TransactionModel transaction, Holding position, PortfolioPanel panel, LiveQuote quote) {
        StringBuilder text = new StringBuilder();
        text.append(destination).append(": ").append(panel.getPortfolio().getName());
        text.append(", ").append(transaction.getTransactionType()).append(' ').append(transaction.getSymbol());
        text.append(' ').append(transaction.getShares()).append(" @ ")
                .append(Formatter.format(transaction.getSharePrice(), transaction.getCurrency()));
        if (position != null) {
            text.append(", ").append(position.getShares());
        }
        if (quote != null) {
            text.append(", ").append(Formatter.format(quote.getPrice(), transaction.getCurrency()));
        }
        return text.toString();
    }
}
