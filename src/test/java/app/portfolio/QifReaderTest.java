/*
 * Feeds one QIF text to QifReader and checks which records become transactions and which are
 * reported instead. The bank section's record yields nothing. Only the first three investment
 * records are read; each later record has one fault and is reported by the line that starts it.
 */
package app.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sme.base.Money;

/**
 * The QIF reader's record rules: what becomes an entry, and what is reported instead of guessed.
 */
class QifReaderTest
{
    @Test
    void investmentRecordsBecomeEntriesAndUnreadableOnesAreReportedByLine() throws IOException {
        String qif = String.join("\n",
            "!Type:Bank", "D1/1'24", "T100", "^",
            "!Type:Invst",
            "D1/10'24", "NBuyX", "YACME", "I40", "Q1,000", "O10", "^",
            "D 2/ 3/1999", "NDiv", "YACME", "T25.50", "^",
            "D3/4/98", "NXOut", "T100", "^",
            "D13/1'24", "NBuy", "YACME", "I1", "Q1", "^",
            "D1/2'24", "NStkSplit", "YACME", "Q20", "^",
            "D1/2'24", "NDiv", "T5", "^",
            "D1/2'24", "NSell", "YACME", "Q5", "^",
            "D1/2'24", "NBuy", "YACME");
        // The reader is given a factory for TransactionModel objects, so no store is needed.
        QifReader reader = new QifReader(TransactionModel::new);
        List<String> read = new ArrayList<String>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (TransactionModel t : reader.read(new BufferedReader(new StringReader(qif)))) {
            read.add(t.getTransactionType() + " " + day.format(t.getTransactionDate()) + " " + t.getSymbol() + " "
                + plain(t.getShares()) + "@" + plain(t.getSharePrice()) + "+" + plain(t.getCosts()) + " = " + plain(t.getTotal()));
        }
        // "Q1,000" reads as 1000 shares, and the O value adds 10 costs: 1000 × 40 + 10 = 40010.
        // Spaced dates and the two-digit year 98 are read as 1999-02-03 and 1998-03-04. XOut
        // becomes CASH_OUT with an empty symbol.
        assertEquals(List.of("BUY 2024-01-10 ACME 1000@40+10 = 40010", "DIVIDEND 1999-02-03 ACME 0@0+0 = 25.5",
            "CASH_OUT 1998-03-04  0@0+0 = 100"), read);
        List<String> expected = new ArrayList<String>();
        String[][] problems = { { "22", "date" }, { "28", "action" }, { "33", "symbol" }, { "37", "number" }, { "42", "end" } };
        for (String[] p : problems) {
            expected.add(Messages.get("qif.problem", new String[] { p[0], Messages.get("qif.error." + p[1]) }));
        }
        assertEquals(expected, reader.getProblems());
    }

    static String plain(Money m) {
        // Trailing zeros are stripped, so 25.50 prints as 25.5 and 40010.00 as 40010.
        return m.toBigDecimal().stripTrailingZeros().toPlainString();
    }
}
