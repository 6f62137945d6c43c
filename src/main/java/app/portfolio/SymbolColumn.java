package app.portfolio;

/**
 * The symbol; the cash and total rows show their label in it.
 */
class SymbolColumn extends ColumnBase {
  SymbolColumn(final TransactionColumn column) {
    super(column);
  }

  @Override
  public Object getValue(final Row row) {
    Holding holding = (Holding) row;
    return holding.getSymbol();
  }
}
