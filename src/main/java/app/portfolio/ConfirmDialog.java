/*
 * Builds a dialog area of two columns, with the system icon on the left and one wrapping label per
 * text line on the right, followed by OK and cancel buttons whose labels can be replaced. The
 * title, button labels and width hint are read only when the shell, area and buttons are built, so
 * the setters take effect only when they are called before open().
 */
package app.portfolio;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks to go on: an icon (an SWT.ICON_* value), lines of text (a line holding <b> is bold) and
 * two buttons. open() gives 0 for the OK button and 1 for the other or a close.
 */
public class ConfirmDialog extends Dialog
{
	private final int icon;
	private final List<String> lines;
	private String okLabel = IDialogConstants.OK_LABEL;
	private String cancelLabel = IDialogConstants.CANCEL_LABEL;
	private String title = Messages.get("app.title");
	private int widthHint = SWT.DEFAULT;

	public ConfirmDialog(Shell parent, int icon, List<String> lines) {
		this(parent, icon, lines, SWT.NONE);
	}

	public ConfirmDialog(Shell parent, int icon, List<String> lines, int style) {
		super(DialogUtil.resolveParent(parent));
		// The given style bits are added to the dialog's default shell style.
		setShellStyle(getShellStyle() | style);
		this.icon = icon;
		this.lines = lines;
	}

	public void setOkLabel(String okLabel) {
		this.okLabel = okLabel;
	}

	public void setCancelLabel(String cancelLabel) {
		this.cancelLabel = cancelLabel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWidthHint(int widthHint) {
		this.widthHint = widthHint;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		((GridLayout) area.getLayout()).numColumns = 2;
		Label image = new Label(area, SWT.NONE);
		image.setImage(getShell().getDisplay().getSystemImage(icon));
		image.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		Composite text = new Composite(area, SWT.NONE);
		text.setLayout(new GridLayout(1, false));
		for (String line : lines) {
			Label label = new Label(text, SWT.WRAP);
			// The tags are stripped, and bold applies to the whole line; for example, "Total:
			// <b>5</b>" shows as "Total: 5", all of it bold.
			label.setText(line.replaceAll("</?b>", ""));
			if (line.contains("<b>")) {
				label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
			}
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			// With SWT.DEFAULT each label takes its natural width; a set hint makes long lines
			// wrap at that width.
			data.widthHint = widthHint;
			label.setLayoutData(data);
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter chooses it.
		createButton(parent, IDialogConstants.OK_ID, okLabel, true);
		createButton(parent, IDialogConstants.CANCEL_ID, cancelLabel, false);
	}
}
