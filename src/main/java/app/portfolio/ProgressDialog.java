/*
 * Builds a dialog that does not block: it shows one label per message above a progress bar, open
 * returns at once, and the caller closes the dialog when its work ends. A message may carry markup
 * tags; a <center> tag centres that label, and every tag is stripped from the text shown.
 */
package app.portfolio;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A window with a few lines of text and a moving bar, shown while work goes on. The caller opens
 * it, does the work and closes it.
 */
public class ProgressDialog extends BaseDialog
{
    private final List<String> messages;
    private final int barStyle;

    public ProgressDialog(Shell parentShell, List<String> messages, int barStyle) {
        super(DialogUtil.resolveParent(parentShell));
        this.messages = messages;
        this.barStyle = barStyle;
        // Without this, open would wait until the dialog closed, and the caller's work could not
        // run while it is shown.
        setBlockOnOpen(false);
    }

    public ProgressDialog(Shell parentShell, String message, int shellStyle) {
        // The single-message form always uses an indeterminate bar; its shellStyle argument is
        // added to the shell style and is not a bar style.
        this(parentShell, Collections.singletonList(message), SWT.INDETERMINATE);
        setShellStyle(getShellStyle() | shellStyle | SWT.APPLICATION_MODAL | SWT.SHEET);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(LayoutFactory.singleColumnLayout());
        area.setLayoutData(LayoutFactory.fillBothData());
        for (String message : messages) {
            boolean centered = message.contains("<center>");
            Label label = new Label(area, centered ? SWT.CENTER : SWT.LEFT);
            label.setText(message.replaceAll("<[^>]*>", ""));
            label.setLayoutData(LayoutFactory.fillHorizontalData());
        }
        // Only the INDETERMINATE bit of barStyle is kept, so any other style bits give a plain
        // horizontal bar.
        ProgressBar bar = new ProgressBar(area, SWT.HORIZONTAL | (barStyle & SWT.INDETERMINATE));
        bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return area;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get("app.progress.title"));
    }
}
