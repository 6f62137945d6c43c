package app.portfolio;

/**
 * A column whose value is read from a holding row.
 */
public abstract class ColumnBase extends Column
{
    protected ColumnBase(TransactionColumn column) {
        super(column);
    }

    @Override
    public abstract Object getValue(Row row);
}
