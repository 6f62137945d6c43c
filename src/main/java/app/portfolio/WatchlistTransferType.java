/*
 * Registers the name WatchlistTransfer once when the class loads and exposes one shared instance
 * that reports that name and its registered id.
 */
package app.portfolio;

public class WatchlistTransferType extends RegisteredType {

  private final static int typeId = registerType("WatchlistTransfer");

  private static WatchlistTransferType INSTANCE = new WatchlistTransferType();

  public static WatchlistTransferType getInstance() {
    return INSTANCE;
  }

  @Override
  protected String[] getTypeNames() {
    return new String[] {"WatchlistTransfer"};
  }

  @Override
  protected int[] getTypeIds() {
    return new int[] {typeId};
  }

}
