package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.sme3.ui.main.MainWindow;

/**
 * Asks for the file of a summary or performance report; its contents are fixed, and said.
 */
public class SummaryExportDialog extends ReportDialogBase
{
    private final ReportType type;

    public SummaryExportDialog(Shell shell, ReportType type) {
        super(DialogUtil.resolveParent(shell));
        initDefaults();
        this.type = type;
    }

    /** The dialog for a portfolio's report, its file named for the portfolio; a PDF's pages set. */
    static SummaryExportDialog create(ReportType type, String name, String ext) {
        SummaryExportDialog dialog = new SummaryExportDialog(MainWindow.getShell(), type);
        dialog.setPrefix(name);
        dialog.setFileName(ExportHelper.buildFileName(name, ext));
        if (ext.equals(".pdf")) {
            dialog.setOptions(ExportHelper.getPdfOptions());
        }
        return dialog;
    }

    @Override
    public ReportType getReportType() {
        return type;
    }

    @Override
    protected void createOptions(Composite parent) {
        new Label(parent, SWT.NONE).setText(Messages.get("export.contents." + type.name()));
    }
}
