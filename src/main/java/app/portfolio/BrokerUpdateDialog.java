/*
 * Wizard dialog for the broker import; when the flow finishes, it reloads all data of the
 * workspace's current portfolio.
 */
package app.portfolio;

import org.eclipse.swt.widgets.Shell;

class BrokerUpdateDialog extends WizardFlowDialog
{

	@Override
	protected void onFinish()
	{
		App.getWorkspace().getCurrentPortfolio().reloadAll();
	}

	final BrokerUpdateAction owner;

	BrokerUpdateDialog(BrokerUpdateAction action, Shell parent, WizardFlow wizard)
	{
		super(parent, wizard);
		owner = action;
	}
}
