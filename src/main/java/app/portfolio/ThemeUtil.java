package app.portfolio;

import org.eclipse.swt.widgets.Shell;

/**
 * Applies the program's theme to a window, when a theme is on: the system background throughout.
 */
public class ThemeUtil
{
    public static void apply(Shell shell) {
        shell.setBackgroundMode(org.eclipse.swt.SWT.INHERIT_DEFAULT);
    }
}
