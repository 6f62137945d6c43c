package app.portfolio;

import com.sme.base.Currency;
import com.sme.base.Money;
import com.sme.quotes.historical.HistoricalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Shared code for converting transactions to cash flow series.
 */
public class CashFlowUtil {

    /**
     * Creates a benchmark transaction for a holding. When {@code mimic} is set,
     * only purchases are mirrored; other transactions give null.
     */
    public static TransactionModel toTransaction(String symbol, Holding pos,
                    boolean mimic) {
        TransactionModel nonbenchTrx = TransactionManager.createTransaction(null, pos.getStore(), pos);
        // With mimic set, only BUY and SHARES_IN are returned; without it, any type is returned.
        if (mimic && nonbenchTrx.getTransactionType() != TransactionType2.BUY
                        && nonbenchTrx.getTransactionType() != TransactionType2.SHARES_IN) {
            return null;
        }
        nonbenchTrx.setSymbol(symbol);
        // Shares come from the holding's benchmark shares, and a null count becomes zero.
        nonbenchTrx.setShares(pos.getBenchmarkShares());
        if (nonbenchTrx.getShares() == null) { nonbenchTrx.setShares(Money.ZERO); }
        return nonbenchTrx;
    }

    /** Returns a list of reinvest distribution transactions strictly between the two dates. */
    public static List<TransactionModel> dividendReinvestments(
                    List<Distribution> benchValues, DatabaseStore store, String symbol,
                    Currency currency, Date start, Date end) {
        ArrayList<TransactionModel> list = new ArrayList<>();
        Iterator<Distribution> divIt = benchValues.iterator();
        while (divIt.hasNext()) {
            Distribution div = divIt.next();
            // Both bounds are exclusive, so a distribution on the start or end date is skipped.
            if (div.getDate().after(start) && div.getDate().before(end)) {
                TransactionModel divTrx = store.getSchema().newTransaction();
                divTrx.setCurrency(currency);
                divTrx.setSymbol(symbol);
                divTrx.setTransactionDate(div.getDate());
                divTrx.setTransactionType(TransactionType2.DIVIDEND_REINVEST);
                // shares are filled in later by fillReinvestPrice
                divTrx.setShares(Money.UNDEFINED);
                divTrx.setDivPerShare(div.getAmountPerShare());
                list.add(divTrx);
            }
        }
        return list;
    }

    /**
     * Fills the price, shares and total of a reinvest transaction whose shares
     * are not yet known, from the shares held and a historical quote.
     */
    public static void fillReinvestPrice(Money startShares, TransactionModel divTrx,
                    String symbol, DatabaseStore store) {
        // Only the UNDEFINED instance triggers filling, so a transaction that is already filled is
        // left unchanged.
        if (divTrx.getShares() == Money.UNDEFINED) {
            // Example: 100 shares at 0.50 per share gives 50, which at a price of 25 buys 2
            // shares.
            Money dollars = startShares.multiply(divTrx.getDivPerShare());

            // use a historical quote for the dividend transaction
            HistoricalData quote = QuoteLookup.lookup(symbol, divTrx.getTransactionDate(), store, null, true);

            divTrx.setSharePrice(new Money(Double.valueOf(quote.getPrice() )));

            divTrx.setShares(dollars.divide(divTrx.getSharePrice()));
            divTrx.setTotal(dollars);
        }
    }

    /** Returns the distributions of a symbol since the given date. */
    public static List<Distribution> loadDistributions(DatabaseStore store, String symbol, Date start) {
        return store.getDividendDao().findBySymbolAfterDate(symbol, start);
    }


    /**
     * Build list of transactions from a portfolio, plus dividend/cap gain reinvestment transactions.
     */
    public static List<TransactionModel>
        buildTransactions(PortfolioModel holding, Date cutoff) {
        List<TransactionModel> trxs = new ArrayList<>();

        for (Holding lot : holding.getHoldings()) {
            TransactionModel trx = toTransaction(lot.getBenchmarkSymbol(), lot, true);
            if (trx != null) { trxs.add(trx); }
        }
        if (trxs.isEmpty()) { return trxs; }

        // Sorted so that trxs.get(0) is the earliest purchase.
        Collections.sort(trxs, new TransactionComparator2());

        // add the reinvested distributions after each purchase
        ArrayList<TransactionModel> reinvestments = new ArrayList<TransactionModel>();
        for (TransactionModel trx : trxs) {
            // Distributions are loaded from the earliest purchase date, but dividendReinvestments
            // keeps only those after this purchase.
            List<Distribution> divrs = loadDistributions(holding.getStore(), trx.getSymbol(), trxs.get(0).getTransactionDate());
            Money shares = trx.getShares();
            for (TransactionModel reinvestTrx : CashFlowUtil.dividendReinvestments(
                            divrs, holding.getStore(), trx.getSymbol(), holding.getCurrency(), trx.getTransactionDate(), cutoff)) {
                // set the price based on our dividend price and adjusted quote price
                CashFlowUtil.fillReinvestPrice(shares, reinvestTrx, trx.getSymbol(), holding.getStore());
                // Reinvested shares are added to the count, so each later distribution is paid on
                // the grown position.
                shares = shares.add(reinvestTrx.getShares());
                reinvestments.add(reinvestTrx);
            }
        }
        // Reinvestments go after all purchases; callers sort the combined list.
        trxs.addAll(reinvestments);
        return trxs;
    }
}
