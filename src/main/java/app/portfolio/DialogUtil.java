package app.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import com.sme3.ui.main.MainWindow;

/**
 * Finds the shell a dialog opens over.
 */
public class DialogUtil
{
    /** The given shell, or the main window's when there is none. */
    public static Shell resolveParent(Shell shell) {
        return shell != null && !shell.isDisposed() ? shell : MainWindow.getShell();
    }

    /** A composite is its own parent to build in. */
    public static Composite resolveParent(Composite parent) {
        return parent;
    }
}
