/*
 * Collects a QIF file path and a target portfolio, either a new name or one of the open panels,
 * and imports when the Import button is pressed. importFile checks the input, then reads the file
 * twice. The first read uses the schema's transaction factory only to count readable records and
 * gather problems. The second read, made once the target panel exists, uses that panel's factory,
 * and its entries are sorted by date and added one at a time.
 */
package app.portfolio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.sme3.ui.main.MainWindow;

/**
 * Imports the investment records of a QIF file into a new or an existing portfolio, in date
 * order, as entries made in that portfolio. Records that cannot be read are listed first; the
 * others are imported only if the user agrees.
 */
public class QifImportWindow extends BaseDialog
{
	private final MainWindow window = MainWindow.getInstance();
	private Text fileText;
	private Button newButton;
	private Text nameText;
	private Combo portfolioCombo;

	public QifImportWindow() {
		super(DialogUtil.resolveParent(null));
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.get("qif.title"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		parent.setLayout(new GridLayout(3, false));
		new Label(parent, SWT.NONE).setText(Messages.get("qif.file"));
		fileText = new Text(parent, SWT.BORDER);
		GridData wide = new GridData(SWT.FILL, SWT.CENTER, true, false);
		wide.widthHint = 300;
		fileText.setLayoutData(wide);
		// The browse dialog only fills the path field; a cancelled dialog returns null and leaves
		// the field as it is.
		button(parent, "qif.browse").addListener(SWT.Selection, e -> {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setFilterExtensions(new String[] { "*.qif;*.QIF", "*" });
			String path = dialog.open();
			if (path != null) {
				fileText.setText(path);
			}
		});
		newButton = new Button(parent, SWT.RADIO);
		newButton.setText(Messages.get("qif.new"));
		// The new-portfolio choice starts selected; the two radio buttons share a parent, so
		// selecting one clears the other.
		newButton.setSelection(true);
		nameText = new Text(parent, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		Button existing = new Button(parent, SWT.RADIO);
		existing.setText(Messages.get("qif.existing"));
		portfolioCombo = new Combo(parent, SWT.READ_ONLY);
		portfolioCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		for (PortfolioPanel panel : window.getPortfolioManager().getPanels()) {
			portfolioCombo.add(panel.getPortfolio().getName());
		}
		// With no open portfolios the existing-portfolio choice is disabled, so the name can only
		// come from nameText.
		existing.setEnabled(portfolioCombo.getItemCount() > 0);
		Composite buttons = new Composite(parent, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 3, 1));
		buttons.setLayout(new GridLayout(2, true));
		button(buttons, "qif.import").addListener(SWT.Selection, e -> importFile());
		button(buttons, "general.close").addListener(SWT.Selection, e -> close());
		return parent;
	}

	private static Button button(Composite parent, String key) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(Messages.get(key));
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		return button;
	}

	private void importFile() {
		File file = new File(fileText.getText().trim());
		// For the existing choice the combo's text is used; with nothing selected it is empty, and
		// the check below rejects it.
		String name = newButton.getSelection() ? nameText.getText().trim() : portfolioCombo.getText();
		DatabaseStore store = window.getStore();
		// One check covers three cases: a missing file, an empty name, or a new name already used
		// by an open panel or an account. The message reads nofile only when the file is missing,
		// and noportfolio in every other case.
		if (!file.isFile() || name.isEmpty() || (newButton.getSelection()
				&& (window.findPortfolio(name) != null || store.getAccountDao().exists(name)))) {
			MessageDialog.openError(getShell(), Messages.get("qif.title"), Messages.get(file.isFile() ? "qif.noportfolio" : "qif.nofile"));
			return;
		}
		try {
			QifReader check = new QifReader(store.getSchema()::createTransaction);
			String readable = String.valueOf(read(file, check).size());
			String problems = String.join("\n", check.getProblems());
			// The count is compared as text: no readable records means nothing to import, so the
			// collected problems are shown instead.
			if (readable.equals("0")) {
				MessageDialog.openError(getShell(), Messages.get("qif.title"), Messages.get("qif.none", new String[] { problems }));
				return;
			}
			// Problems only prompt the user; answering no returns before any portfolio is created.
			if (!problems.isEmpty() && !MessageDialog.openQuestion(getShell(), Messages.get("qif.title"),
					Messages.get("qif.problems", new String[] { problems, readable }))) {
				return;
			}
			// An existing choice finds its panel by name; a new name has none yet, so a portfolio
			// is created, named, flushed and given a panel.
			PortfolioPanel panel = window.findPortfolio(name);
			if (panel == null) {
				PortfolioModel created = store.getSchema().createPortfolio();
				created.setName(name);
				created.flush();
				panel = window.addPanel(created);
			}
			window.showPanel(panel);
			// The file is read again with the panel's factory so that each entry gets that
			// portfolio's defaults; the entries from the first read were only counted.
			List<TransactionModel> entries = read(file, new QifReader(panel::createTransaction));
			// For example, records dated 3/2'21 and then 1/5'21 are added in the order 5 January
			// 2021, then 2 March 2021; List.sort is stable, so records on the same date keep their
			// file order.
			entries.sort(Comparator.comparing(TransactionModel::getTransactionDate));
			for (TransactionModel entry : entries) {
				panel.addTransactions(new TransactionModel[] { entry });
			}
			MessageDialog.openInformation(getShell(), Messages.get("qif.title"),
				Messages.get("qif.done", new String[] { String.valueOf(entries.size()), name }));
			close();
		} catch (IOException e) {
			// Only I/O errors are caught here; a null message is shown as the word null.
			MessageDialog.openError(getShell(), Messages.get("qif.title"), String.valueOf(e.getMessage()));
		}
	}

	private static List<TransactionModel> read(File file, QifReader reader) throws IOException {
		// ISO-8859-1 maps every byte to a character, so reading never fails on an encoding error.
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
			return reader.read(in);
		}
	}
}
