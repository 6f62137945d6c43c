package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;

/**
 * The layouts the program's dialogs use.
 */
public class LayoutFactory
{
    public static GridLayout createGridLayout(int columns) {
        return new GridLayout(columns, false);
    }

    /** Fills and grabs both ways. */
    public static GridData createGridData() {
        return new GridData(SWT.FILL, SWT.FILL, true, true);
    }

    public static GridLayout createIconLayout() {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        return layout;
    }

    /** At the top, without grabbing. */
    public static GridData createIconData() {
        return new GridData(SWT.CENTER, SWT.TOP, false, false);
    }

    public static GridLayout singleColumnLayout() {
        return new GridLayout(1, false);
    }

    public static GridData fillBothData() {
        return createGridData();
    }

    public static GridData fillHorizontalData() {
        return new GridData(SWT.FILL, SWT.CENTER, true, false);
    }
}
