/*
 * Maps each editable transaction column to a new cell editor and passes itself, the target and the
 * context to each. The shares-affected and currency columns go to DividendAmountEditor2 and
 * AccountCellEditor. Any column without a case gets null.
 */
package app.portfolio;

public class TransactionEditorFactory extends EditorFactoryBase<TransactionModel> {

    @Override
    protected CellEditor<TransactionModel> createEditor(ActionTarget target, EditorContext context, TransactionColumn col) {
        // Each call builds a new editor; nothing is cached here.
        switch (col) {
        case TRANS_SHARES:
            return new SharesEditor(this, target, context, col);
        case TRANS_SHARE_PRICE:
            return new SharePriceEditor(this, target, context, col);
        case TRANS_COSTS:
            return new CostsEditor(this, target, context, col);
        case TRANS_FEES:
            return new FeesEditor(this, target, context, col);
        case TRANS_TOTAL_AMOUNT:
            return new TotalAmountEditor(this, target, context, col);
        case TRANS_RATE:
            return new RateEditor(this, target, context, col);
        case TRANS_DIV_AMOUNT:
            return new DividendAmountEditor(this, target, context, col);
        case TRANS_SHARES_AFFECTED:
            return new DividendAmountEditor2(this, target, context, col);
        case TRANS_CURRENCY:
            return new AccountCellEditor(this, target, context, col);
        case TRANS_NAME:
            return new SymbolNameEditor(this, target, context, col);
        case TRANS_CASH_AFFECTED:
            return new CashAffectedEditor(this, target, context, col);
        default:
            return null;
        }
    }
}
