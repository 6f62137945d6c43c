package app.portfolio;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * What the column chooser does once columns are chosen for a portfolio's view: whether the
 * portfolio keeps columns of its own, and what follows the choice.
 */
abstract class ColumnsAction
{
    /** the shell the chooser opens over */
    final Shell shell;

    /** the open portfolios' views, which follow the shared columns */
    final List portfolios;

    /** the portfolio view the columns were chosen for */
    Object view;

    ColumnsAction(Shell shell, List portfolios) {
        this.shell = shell;
        this.portfolios = portfolios;
    }

    protected abstract void execute();

    public abstract boolean isUniqueColumns();

    protected abstract void setUniqueColumns(boolean unique);
}
