/*
 * Orders holdings by total return percentage, using the natural compareTo of the values that
 * getTotalReturnPercent returns; both rows must be Holding instances or the casts throw.
 */
package app.portfolio;

class TotalReturnPercentComparator extends ItemComparator<Holding> {
  final HoldingTable table;

  TotalReturnPercentComparator(final HoldingTable table, final Context context,
      final Formatter formatter, final Resolver resolver,
      final TransactionColumn column) {
    super(context, formatter, resolver, column);
    this.table = table;
  }

  @Override
  public int compare(final Row row1, final Row row2) {
    Holding item1 = (Holding) row1;
    Holding item2 = (Holding) row2;
    // The call is made on the first row's value, so a null percentage there throws
    // NullPointerException.
    return item1.getTotalReturnPercent().compareTo(item2.getTotalReturnPercent());
  }
}
