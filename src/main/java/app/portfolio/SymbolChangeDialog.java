/*
 * Shows a modal dialog that asks how one symbol becomes another, and keeps the answer as a number.
 * The first getChoice call opens the dialog and blocks until a push button or the window closes
 * it. Each button stores its value and the state of the checkbox before closing. isApplyToAll is
 * meaningful only after that call.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks how a symbol is changed: 1 renames it everywhere in the portfolio, 2 changes only the
 * holding or entry at hand, 3 cancels. When the symbol is used elsewhere it also asks whether
 * the other portfolios follow.
 */
class SymbolChangeDialog extends BaseDialog
{
    private final String from;
    private final String to;
    private final boolean inUse;
    private Button applyButton;
    /**
     * Starts at 3, so closing the window without pressing any button reads as cancel.
     */
    private int choice = 3;
    private boolean applyToAll;
    private boolean opened;

    SymbolChangeDialog(Shell parent, String from, String to, boolean inUse) {
        super(DialogUtil.resolveParent(parent));
        setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        // Blocking open makes getChoice return only after the dialog has closed and the choice is
        // set.
        setBlockOnOpen(true);
        this.from = from;
        this.to = to;
        this.inUse = inUse;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(Messages.get("symbol.change.title"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        // Three equal columns put the three choice buttons on one row, while the message and the
        // checkbox each span all three.
        area.setLayout(new GridLayout(3, true));
        Label message = new Label(area, SWT.WRAP);
        message.setText(Messages.format("symbol.change.message", new String[] { from, to }));
        message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        if (inUse) {
            applyButton = new Button(area, SWT.CHECK);
            applyButton.setText(Messages.get("symbol.change.all"));
            applyButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        }
        addChoice(area, "symbol.change.rename", 1);
        addChoice(area, "symbol.change.this", 2);
        addChoice(area, "symbol.change.cancel", 3);
        return area;
    }

    private void addChoice(Composite area, String key, int value) {
        Button button = new Button(area, SWT.PUSH);
        button.setText(Messages.get(key));
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addListener(SWT.Selection, e -> {
            choice = value;
            // Without inUse there is no checkbox and applyButton is null, so applyToAll stays
            // false whichever button is pressed.
            applyToAll = applyButton != null && applyButton.getSelection();
            close();
        });
    }

    /** Opens the dialog the first time and gives the choice; closing it cancels (3). */
    int getChoice() {
        // The guard stops later calls from opening the dialog again; they return the stored
        // choice.
        if (!opened) {
            opened = true;
            open();
        }
        return choice;
    }

    boolean isApplyToAll() {
        return applyToAll;
    }
}
