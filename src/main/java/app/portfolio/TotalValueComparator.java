/*
 * Orders holdings by total value, using the natural compareTo of the values that getTotalValue
 * returns; both rows must be Holding instances or the casts throw.
 */
package app.portfolio;

class TotalValueComparator extends ItemComparator<Holding> {
  final HoldingTable table;

  TotalValueComparator(final HoldingTable table, final Context context,
      final Formatter formatter, final Resolver resolver,
      final TransactionColumn column) {
    super(context, formatter, resolver, column);
    this.table = table;
  }

  @Override
  public int compare(final Row row1, final Row row2) {
    Holding item1 = (Holding) row1;
    Holding item2 = (Holding) row2;
    // The call is made on the first row's value, so a null there throws NullPointerException.
    return item1.getTotalValue().compareTo(item2.getTotalValue());
  }
}
