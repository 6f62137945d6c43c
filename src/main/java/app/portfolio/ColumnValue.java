package app.portfolio;

/**
 * A column whose value is read from the item a row stands for.
 */
public abstract class ColumnValue extends Column
{
    protected ColumnValue(TransactionColumn column) {
        super(column);
    }

    public abstract Object getValue(RowItem item);

    @Override
    public Object getValue(Row row) {
        return getValue((RowItem) row);
    }
}
