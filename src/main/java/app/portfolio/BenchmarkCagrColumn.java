/*
 * A holdings-table column whose cell value is the holding's benchmark yearly return.
 */
package app.portfolio;

class BenchmarkCagrColumn extends ColumnBase {
  final ColumnFactory factory;

  BenchmarkCagrColumn(final ColumnFactory factory, final TransactionColumn column) {
    super(column);
    this.factory = factory;
  }

  /**
   * The benchmark's yearly return, from the holding.
   */
  @Override
  public Object getValue(final Row row) {
    // A row that is not a Holding throws here; Column.getCellValue turns that into a blank cell.
    Holding holding = (Holding) row;
    return holding.getBenchmarkCagr();
  }
}
