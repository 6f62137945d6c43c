/*
 * Maps each transaction column key to a Column that yields its cell values, and wraps such a
 * Column in a table column for a viewer. The viewer variant calls the one-key createColumn, then
 * sets header, width and reordering, and takes each cell's text from the Column; every provider
 * receives this factory. Missing amounts become blank cells through toCellValue.
 */
package app.portfolio;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;

import com.sme.base.Money;

/**
 * Makes the columns of a portfolio's transactions, for its table and its exports.
 */
public class TransactionColumnFactory implements ColumnProvider
{
    /**
     * Null until setPortfolioData is called.
     */
    PortfolioData model;

    public void setPortfolioData(PortfolioData model) {
        this.model = model;
    }

    /** A table column showing the column's cells, its key kept as the column's data. */
    public DataTableColumn createColumn(DataTableViewer viewer, TransactionColumn key) {
        // Built before the table column so the label provider below can capture it; every cell's
        // text comes from this one Column.
        Column column = createColumn(key);
        DataTableColumn tc = new DataTableColumn(viewer, SWT.NONE);
        tc.getColumn().setText(key.getLabel());
        // The key stored on the header lets code holding only the SWT column find which
        // TransactionColumn it shows.
        tc.getColumn().setData(key);
        tc.getColumn().setWidth(HoldingTable.DEFAULT_WIDTH);
        // Moveable lets the user reorder columns; TableViewBase reads that order back through
        // getColumnOrder when it stores the layout.
        tc.getColumn().setMoveable(true);
        tc.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // The cast assumes every element the viewer holds is a Row.
                return column.getText((Row) element);
            }
        });
        return tc;
    }

    @Override
    public Column createColumn(TransactionColumn key) {
        switch (key) {
            case TRANS_TYPE:
                return new ColumnValueProvider(key) {
                    @Override
                    public Object getValue(TransactionModel row) {
                        // The type cell shows the message text for the transaction type rather
                        // than its raw value.
                        return Messages.get(row.getTransactionType());
                    }
                };
            case TRANS_DATE:
                return new NameColumnProvider(this, key);
            case TRANS_NAME:
                return new TransactionDateColumn(this, key);
            case TRANS_SYMBOL:
                return new DescriptionColumnProvider(this, key);
            case TRANS_DESCRIPTION:
                return new SymbolColumnProvider(this, key);
            case TRANS_SHARES:
                return new TransactionSharesColumn(this, key);
            case TRANS_SHARE_PRICE:
                return new TransactionSharePriceColumn(this, key);
            case TRANS_COSTS:
                return new TransactionAmountColumn(this, key);
            case TRANS_COSTS_RATED:
                return new TransactionTotalColumn(this, key);
            case TRANS_FEES:
                return new TransactionFeesColumn(this, key);
            case TRANS_AMOUNT:
                return new DateColumnProvider(this, key);
            case TRANS_TOTAL_AMOUNT:
                return new SettlementDateColumnProvider(this, key);
            case TRANS_TOTAL_AMOUNT_RATED:
                return new AmountColumnProvider(this, key);
            case TRANS_RATED_AMOUNT:
                return new TotalAmountColumnProvider(this, key);
            case TRANS_RATE:
                return new PositiveMoneyColumnProvider(this, key);
            case TRANS_RATE_INV:
                return new NegativeMoneyColumnProvider(this, key);
            case TRANS_DIV_AMOUNT:
                return new IncomeAmountColumnProvider(this, key);
            case TRANS_SHARES_AFFECTED:
                return new IncomeRateColumnProvider(this, key);
            case TRANS_CASH_AFFECTED:
                return new SharesColumnProvider(this, key);
            case TRANS_CURRENCY:
                return new TypeColumnProvider(this, key);
            case TRANS_COMMENT:
                return new CurrencyColumnProvider(this, key);
            default:
                // Every TRANS_ key has a case above, so only holdings keys such as SYMBOL reach
                // here, and they get null.
                return null;
        }
    }

    /** An amount as its cell shows it: blank when there is none. */
    static Object toCellValue(TransactionModel row, Money value) {
        // A null amount becomes "" so the cell is blank; any other value, such as a Money of
        // 12.50, is returned as that same object.
        return value == null ? "" : value;
    }

    static Object formatValue(TransactionModel row, Money value) {
        return toCellValue(row, value);
    }
}
