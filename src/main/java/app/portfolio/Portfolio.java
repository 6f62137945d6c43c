package app.portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.sme.base.Money;
import com.sme.quotes.fundamentals.FundamentalsData;
import com.sme.quotes.live.LiveQuote;

/**
 * The group of one symbol's lots, shown as one row with the lots under it. Its shares are the
 * lots' shares, its cost per unit their weighted average and its date the earliest purchase, so
 * the holding's values add up over the lots.
 */
public class Portfolio extends Holding implements ItemContainer<Holding>
{
    private final List<Holding> members;

    public Portfolio(List<Holding> members, boolean link) {
        this.members = new ArrayList<Holding>(members);
        Holding first = members.get(0);
        setAccount(first.getAccount());
        setStore(first.getStore());
        setSymbol(first.getSymbol());
        setSymbolName(first.getSymbolName());
        setCurrency(first.getCurrency());
        setSide(first.getSide());
        setOwnerId(first.getOwnerId());
        onQuoteUpdate(first.getQuote());
        // the lots' stored price and income per share stand until new quotes and fundamentals come
        setCachedLast(first.getCachedLast());
        cashIncome = first.getAnnualIncomePerShare();
        if (link) {
            for (Holding member : members) {
                member.setGroup(this);
                member.setPositionType(RowType.SUBITEM);
            }
        }
        refreshTotals();
    }

    public List<Holding> getMembers() { return members; }
    public List<Holding> getChildren() { return members; }
    @Override public List<Holding> getItems() { return members; }
    @Override public boolean isExpandable() { return true; }

    /** The transactions of the symbol in the lots' portfolio. */
    public Collection<TransactionModel> getTransactions() {
        List<TransactionModel> list = getAccount().getLotManager().getTransactionsForSymbol(getSymbol());
        return list == null ? new ArrayList<TransactionModel>() : list;
    }

    /** Sums the lots' shares and cost; the date is the earliest purchase. */
    public void refreshTotals() {
        Money shares = Money.ZERO;
        Money cost = Money.ZERO;
        Date first = null;
        for (Holding member : members) {
            shares = shares.add(member.getShares());
            cost = cost.add(member.getPrice().multiply(member.getShares()));
            if (first == null || (member.getPurchaseDate() != null && member.getPurchaseDate().before(first))) {
                first = member.getPurchaseDate();
            }
        }
        setShares(shares);
        setPrice(shares.isZero() ? Money.ZERO : cost.divide(shares));
        setPurchaseDate(first);
        reset();
    }

    @Override
    public void recalculate() {
        refreshTotals();
    }

    public void updateQuote(LiveQuote quote) {
        onQuoteUpdate(quote);
        for (Holding member : members) {
            member.onQuoteUpdate(quote);
        }
    }

    /** The group takes the fundamentals, and its lots with it when includeMembers is set. */
    public void updateFundamentals(FundamentalsData data, boolean includeMembers) {
        onFundamentalsUpdate(data);
        if (includeMembers) {
            for (Holding member : members) {
                member.onFundamentalsUpdate(data);
            }
        }
    }

    @Override
    public void setQuote(LiveQuote quote, boolean propagate) {
        super.setQuote(quote, propagate);
        if (propagate) {
            for (Holding member : members) {
                member.setQuote(quote, false);
            }
        }
    }
}
