/*
 * Exports a portfolio's transactions as CSV. Both the report type and the section are fixed to
 * transactions. One check box sets the inherited formatted flag, which ExportUtils.export reads
 * through isFormatted.
 */
package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for the CSV file of a portfolio's transactions, written with the table's columns.
 */
public class CsvExportDialog extends ReportDialogBase
{
    public CsvExportDialog(Shell shell) {
        // A null or disposed shell falls back to the main window's shell.
        super(DialogUtil.resolveParent(shell));
        initDefaults();
        // This runs after initDefaults, so it replaces any section that call assigned.
        section = ReportSection.TRANSACTIONS;
    }

    @Override
    public ReportType getReportType() {
        return ReportType.TRANSACTIONS;
    }

    @Override
    protected void createOptions(Composite parent) {
        Button formattedButton = new Button(parent, SWT.CHECK);
        formattedButton.setText(Messages.get("export.csv.formatted"));
        // The box starts from the current flag and writes each toggle straight back to it.
        formattedButton.setSelection(formatted);
        formattedButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> formatted = formattedButton.getSelection()));
    }
}
