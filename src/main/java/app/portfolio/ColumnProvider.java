package app.portfolio;

/**
 * What makes the columns of a view: a column factory, or a panel (whose slow columns refresh it
 * when their values are ready). An export is handed one as its options.
 */
public interface ColumnProvider extends ExportOptions
{
    /** The column of a key, or null when there is none. */
    Column createColumn(TransactionColumn column);
}
