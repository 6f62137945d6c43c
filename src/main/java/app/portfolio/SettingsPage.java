package app.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A page of settings, shown in a dialog of its own; its owner reads what it set after OK.
 */
public abstract class SettingsPage
{
    private final Shell shell;

    public SettingsPage(Shell shell) {
        this.shell = shell;
    }

    public abstract String getName();

    protected abstract Control createControl(Composite parent);

    protected abstract void applyChanges();

    protected abstract void validate();

    protected abstract void dispose();

    /** Shows the page; true when it was closed with OK, its changes applied. */
    public boolean open() {
        Dialog dialog = new Dialog(shell) {
            @Override
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                newShell.setText(getName());
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                createControl(area);
                return area;
            }

            @Override
            protected void okPressed() {
                validate();
                applyChanges();
                super.okPressed();
            }
        };
        int code = dialog.open();
        dispose();
        return code == Window.OK;
    }
}
