/*
 * Column menu action for the funds table whose unique-columns flag is stored inverted in the tab's
 * settings under PF_FUNDS_COLUMNS_ARE_UNIQUE; execute refreshes the portfolio view and then saves
 * the settings.
 */
package app.portfolio;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

class UniqueFundsColumnsItem extends ColumnsAction {
  final PortfolioTab tab;

  UniqueFundsColumnsItem(final PortfolioTab tab, final Shell shell,
      final List list) {
    super(shell, list);
    this.tab = tab;
  }

  @Override
  protected void execute() {
    Workspace.getManager().refreshView((PortfolioView) this.view);
    this.tab.settings.save();
  }

  @Override
  public boolean isUniqueColumns() {
    // Negates the stored flag, so a stored true reads back as false, matching the negation
    // setUniqueColumns applies when writing.
    return !((Boolean) this.tab.settings.get(
        PreferenceKey.PF_FUNDS_COLUMNS_ARE_UNIQUE).getValue()).booleanValue();
  }

  @Override
  protected void setUniqueColumns(final boolean newUnique) {
    this.tab.settings.set(PreferenceKey.PF_FUNDS_COLUMNS_ARE_UNIQUE,
        Boolean.valueOf(!newUnique));
  }
}
