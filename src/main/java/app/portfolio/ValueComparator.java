package app.portfolio;

import java.math.BigDecimal;

/**
 * Orders rows by the values their cells show: numbers and dates by value, texts of numbers (days
 * held) by their number, other texts alphabetically, empty cells last.
 */
class ValueComparator extends ItemComparator<Holding> {
  ValueComparator(final Context context, final Formatter formatter,
      final Resolver resolver, final TransactionColumn column) {
    super(context, formatter, resolver, column);
  }

  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public int compare(final Row row1, final Row row2) {
    Object value1 = this.resolver.resolve(row1, this.column);
    Object value2 = this.resolver.resolve(row2, this.column);
    if (value1 == null || value2 == null) {
      return value1 == null ? (value2 == null ? 0 : 1) : -1;
    }
    if (value1 instanceof String && value2 instanceof String) {
      BigDecimal number1 = number((String) value1);
      BigDecimal number2 = number((String) value2);
      if (number1 != null || number2 != null) {
        return number1 == null ? 1 : number2 == null ? -1 : number1.compareTo(number2);
      }
      return ((String) value1).compareToIgnoreCase((String) value2);
    }
    if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
      return ((Comparable) value1).compareTo(value2);
    }
    return String.valueOf(value1).compareToIgnoreCase(String.valueOf(value2));
  }

  /** The number a text is, or null; numbers come before other texts. */
  private static BigDecimal number(final String text) {
    try {
      return new BigDecimal(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
