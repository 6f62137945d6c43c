package app.portfolio;

import org.eclipse.swt.widgets.Composite;

/**
 * The parameters of a report, over its view. They are stored with the controller's portfolio.
 */
public interface ReportParametersPanel
{
    Composite getComposite();

    ReportPanelType getPanelType();

    /** Shows the stored parameters, or their defaults. */
    void loadParameters();

    /** Has the controller run the report with the parameters shown. */
    void runReport();

    /** Forgets the stored parameters. */
    void clearParameters();

    void setController(ReportController controller);

    /** Reads the parameters' choices again, on the display thread. */
    void refreshLater();

    void disposePanel();
}
