package app.portfolio;

import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Steps through a WizardFlow; onFinish runs once the flow has finished and the dialog closed.
 */
public class WizardFlowDialog extends WizardDialog
{
    public WizardFlowDialog(Shell parent, WizardFlow flow) {
        super(parent, flow);
    }

    @Override
    protected void finishPressed() {
        super.finishPressed();
        if (getReturnCode() == OK) {
            onFinish();
        }
    }

    protected void onFinish() {
    }

    /** Without a stop button: its icon is an SVG, which SWT cannot read without a rasterizer. */
    @Override
    protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout layout) {
        return new ProgressMonitorPart(composite, layout, false);
    }
}
