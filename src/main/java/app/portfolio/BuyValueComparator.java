/*
 * Orders holdings by buy value, using the natural compareTo of the values that getBuyValue
 * returns.
 */
package app.portfolio;

class BuyValueComparator extends ItemComparator<Holding> {
  final HoldingTable table;

  BuyValueComparator(final HoldingTable table, final Context context,
      final Formatter formatter, final Resolver resolver,
      final TransactionColumn column) {
    super(context, formatter, resolver, column);
    this.table = table;
  }

  @Override
  public int compare(final Row row1, final Row row2) {
    Holding item1 = (Holding) row1;
    Holding item2 = (Holding) row2;
    // The call is made on the first row's buy value, so a null there throws NullPointerException.
    return item1.getBuyValue().compareTo(item2.getBuyValue());
  }
}
