package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the CSV file of the holdings: the PDF dialog's column choices and whether the numbers
 * are formatted.
 */
public class CsvExporter extends PdfExporter {

	public CsvExporter(Shell shell, boolean tablesExist) {
		super(shell, tablesExist);
	}

	@Override
	protected void createOptions(Composite parent) {
		super.createOptions(parent);
		Button formattedButton = new Button(parent, SWT.CHECK);
		formattedButton.setText(Messages.get("export.csv.formatted"));
		formattedButton.setSelection(formatted);
		formattedButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(
				e -> formatted = formattedButton.getSelection()));
	}
}
