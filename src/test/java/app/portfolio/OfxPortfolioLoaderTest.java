/*
 * Checks the broker (OFX) import in three ways. Investment and bank transaction types are mapped
 * to the program's TransactionType2. A rebalance makes a portfolio's shares and cash match the
 * broker's figures. An imported portfolio whose name is taken gets a numbered prefix. Each
 * store-backed test opens an H2 store in its own temporary directory through the
 * PortfolioModelTest helpers, so no test sees another's portfolios.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sme.base.Money;

import net.sf.ofx4j.domain.data.investment.transactions.TransactionType;

/**
 * The broker import's rules: the OFX types as the program's, the rebalance to the broker's
 * positions and cash, and the name of a portfolio that exists already.
 */
class OfxPortfolioLoaderTest
{
    /**
     * JUnit gives each test a fresh directory, which holds the H2 database file.
     */
    @TempDir
    Path dir;

    @Test
    void mapsTheBrokersTypes() {
        assertEquals(TransactionType2.BUY, TransactionTypeMapper.map(TransactionType.BUY_MUTUAL_FUND));
        assertEquals(TransactionType2.SHARES_OUT, TransactionTypeMapper.map(TransactionType.CLOSE_OPTION));
        assertEquals(TransactionType2.FEES, TransactionTypeMapper.map(TransactionType.INVESTMENT_EXPENSE));
        // A type with no counterpart maps to null, so callers of map must handle a null result.
        assertNull(TransactionTypeMapper.map(TransactionType.JOURNAL_FUND));
        net.sf.ofx4j.domain.data.common.TransactionType[] bank = { net.sf.ofx4j.domain.data.common.TransactionType.DEBIT,
            net.sf.ofx4j.domain.data.common.TransactionType.XFER, net.sf.ofx4j.domain.data.common.TransactionType.XFER,
            net.sf.ofx4j.domain.data.common.TransactionType.INT };
        // The bank mapping also reads the amount's sign. DEBIT -200 gives CASH_OUT. XFER 50 gives
        // CASH_IN, and XFER -50 gives CASH_OUT. INT -3 gives INTEREST_OUT.
        int[] amounts = { -200, 50, -50, -3 };
        TransactionType2[] expected = { TransactionType2.CASH_OUT, TransactionType2.CASH_IN, TransactionType2.CASH_OUT, TransactionType2.INTEREST_OUT };
        for (int i = 0; i < bank.length; i++) {
            assertEquals(expected[i], TransactionTypeMapper.map(bank[i], BigDecimal.valueOf(amounts[i]), "memo"));
        }
    }

    @Test
    void rebalanceGivesTheBrokersSharesCashAndDescription() {
        DatabaseStore store = PortfolioModelTest.open(dir);
        PortfolioModel source = store.getSchema().createPortfolio();
        source.setName("A1@demo.example");
        source.setDescription("Brokerage: Demo");
        source.setCash(new Money(500));
        Holding position = store.getSchema().createHolding();
        position.setSymbol("ACME");
        position.setShares(new Money(130));
        position.setPrice(new Money(11));
        position.setAccount(source);
        source.addItem(position);
        // the entries give 50 shares (the buy's lot of 100 less the sale of 50), the broker 130
        source.getLotManager().addTransactions(List.of(PortfolioModelTest.entry(store, TransactionType2.BUY, "ACME", 30, 100, 10),
            PortfolioModelTest.entry(store, TransactionType2.SELL, "ACME", 20, 50, 12)));
        // The loader gets null as its second argument; the rebalance here needs only the store.
        PortfolioModel result = new OfxPortfolioLoader(store, null).rebalance(source);
        Money shares = Money.ZERO;
        for (Holding h : result.getPositions("ACME")) {
            shares = shares.add(h.getShares());
        }
        // The shares are summed over every ACME position of the result, so the check holds however
        // many lots the rebalance leaves.
        assertEquals(0, shares.compareTo(new Money(130)));
        assertEquals(0, result.getCash().compareTo(new Money(500)));
        assertEquals("Brokerage: Demo", result.getDescription());
    }

    @Test
    void aTakenNameGetsTheNextFreeNumber() {
        DatabaseStore store = PortfolioModelTest.open(dir);
        PortfolioModelTest.newPortfolio(store, "A1@demo.example");
        // Both the bare name and "(1)" are taken, so the rename must step past 1 to 2.
        PortfolioModelTest.newPortfolio(store, "(1) A1@demo.example");
        PortfolioModel imported = store.getSchema().createPortfolio();
        imported.setName("A1@demo.example");
        new OfxPortfolioLoader(store, null).renameDuplicate(imported);
        assertEquals("(2) A1@demo.example", imported.getName());
    }
}
