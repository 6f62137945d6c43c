package app.portfolio;

/**
 * The sort of a holdings table: the column and the direction.
 */
public class Context
{
    private final TransactionColumn column;
    private final SortOrder order;

    public Context(TransactionColumn column, SortOrder order) {
        this.column = column;
        this.order = order;
    }

    public TransactionColumn getColumn() {
        return column;
    }

    public SortOrder getOrder() {
        return order;
    }
}
