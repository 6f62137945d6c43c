package app.portfolio;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes the columns every holdings table has (the symbol and the last price) and resolves a row's
 * value in any column through the column the factory makes for it. Columns it does not know are
 * null.
 */
public abstract class ColumnFactoryBase implements ColumnProvider, Resolver
{
    private final Map<TransactionColumn, Column> made = new EnumMap<TransactionColumn, Column>(TransactionColumn.class);

    @Override
    public Column createColumn(TransactionColumn column) {
        switch (column) {
            case SYMBOL:
                return new SymbolColumn(column);
            case LAST_TRADE:
                return new LastTradeColumn(column);
            default:
                return null;
        }
    }

    @Override
    public Object resolve(Row row, TransactionColumn column) {
        Column made = this.made.computeIfAbsent(column, this::createColumn);
        return made == null ? null : made.getValue(row);
    }
}
