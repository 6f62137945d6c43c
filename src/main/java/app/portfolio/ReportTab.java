package app.portfolio;

import org.eclipse.swt.widgets.Composite;

/**
 * The parameters of a report tab, over its view. They are stored with the listener's portfolio.
 */
public interface ReportTab
{
    Composite getControl();

    ReportPanelType getPanelType();

    /** Shows the stored parameters, or their defaults. */
    void loadParams();

    /** Tells the listener that the parameters changed. */
    void notifyChanged();

    /** Forgets the stored parameters. */
    void clearParams();

    void setListener(PanelListener listener);

    void onActivated();

    void close();
}
