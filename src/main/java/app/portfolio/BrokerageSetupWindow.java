package app.portfolio;

import com.sme3.ui.main.MainWindow;

/**
 * A new portfolio from a brokerage account, or from a saved OFX file: the broker wizard, and its
 * portfolio shown in a new tab.
 */
public class BrokerageSetupWindow extends WizardFlowDialog
{
    public BrokerageSetupWindow() {
        super(App.getShell(), new OfxWizard(App.getWindow(), null));
    }

    @Override
    protected void onFinish() {
        MainWindow window = App.getWindow();
        window.showPanel(window.addPanel(((OfxWizard) getWizard()).getSettings().getPortfolio()));
    }
}
