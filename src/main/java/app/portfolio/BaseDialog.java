package app.portfolio;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog window that builds its own contents, buttons included, and does not block unless the
 * subclass asks for it.
 */
public abstract class BaseDialog extends Window
{
    protected BaseDialog(Shell parentShell) {
        super(parentShell);
        setShellStyle(SWT.DIALOG_TRIM);
    }

    protected abstract Control createDialogArea(Composite parent);

    @Override
    protected Control createContents(Composite parent) {
        return createDialogArea(parent);
    }

    /** Public, so the dialog's listeners can set what open() returns. */
    @Override
    public void setReturnCode(int code) {
        super.setReturnCode(code);
    }
}
