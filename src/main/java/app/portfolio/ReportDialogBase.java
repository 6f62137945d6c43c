package app.portfolio;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks where an export goes and what it holds: the file (typed, or chosen with Browse) and the
 * choices a subclass adds, such as the section. A name without a folder goes in the directory.
 */
public abstract class ReportDialogBase extends Dialog {

	ReportSection section;

	protected boolean formatted;

	private String title = "";

	private String fileName = "";

	private String directory;

	private Text fileText;

	protected ReportDialogBase(Shell shell) {
		super(shell);
	}

	/**
	 * The starting directory and formatted values.
	 */
	protected void initDefaults() {
		directory = ExportUtils.getDirectory();
		formatted = true;
	}

	public abstract ReportType getReportType();

	/**
	 * Adds the subclass's choices under the file row.
	 */
	protected abstract void createOptions(Composite parent);

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.format("export.dialog.title." + getReportType().name(), new String[] { title }));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(LayoutFactory.createGridLayout(3));

		new Label(area, SWT.NONE).setText(Messages.get("export.dialog.file"));
		fileText = new Text(area, SWT.BORDER);
		GridData data = LayoutFactory.fillHorizontalData();
		data.widthHint = 300;
		fileText.setLayoutData(data);
		fileText.setText(getFile().getPath());
		Button browse = new Button(area, SWT.PUSH);
		browse.setText(Messages.get("export.dialog.browse"));
		browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> browse()));

		Group options = new Group(area, SWT.NONE);
		options.setText(Messages.get("export.dialog.options"));
		options.setLayout(LayoutFactory.singleColumnLayout());
		GridData optionsData = LayoutFactory.fillHorizontalData();
		optionsData.horizontalSpan = 3;
		options.setLayoutData(optionsData);
		createOptions(options);
		return area;
	}

	/**
	 * Adds a radio choice for a section; it starts selected when it is the dialog's section.
	 */
	protected Button addSection(Composite parent, ReportSection choice, boolean enabled) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(Messages.get("export.section." + choice.name()));
		button.setSelection(choice == section);
		button.setEnabled(enabled);
		button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> section = choice));
		return button;
	}

	private void browse() {
		File file = new File(fileText.getText());
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setOverwrite(true);
		dialog.setFilterPath(file.getParent());
		dialog.setFileName(file.getName());
		int dot = file.getName().lastIndexOf('.');
		if (dot >= 0) {
			dialog.setFilterExtensions("*" + file.getName().substring(dot));
		}
		String path = dialog.open();
		if (path != null) {
			fileText.setText(path);
		}
	}

	@Override
	protected void okPressed() {
		fileName = fileText.getText();
		super.okPressed();
	}

	public File getFile() {
		File file = new File(fileName);
		return file.isAbsolute() ? file : new File(directory, fileName);
	}

	public ReportSection getSection() {
		return section;
	}

	public boolean isFormatted() {
		return formatted;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrefix(String prefix) {
		setTitle(prefix);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/** The page options of a PDF export. */
	protected Object options;

	public void setOptions(Object options) {
		this.options = options;
	}

	/** The dialog's size; a subclass may give its own. */
	protected Point getShellSize() {
		return super.getInitialSize();
	}

	@Override
	protected Point getInitialSize() {
		return getShellSize();
	}
}
