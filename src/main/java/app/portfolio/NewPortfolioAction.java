/*
 * Opens the new-portfolio dialog. On OK it finds the created portfolio's panel and opens the setup
 * dialog for it when that portfolio still needs setup.
 */
package app.portfolio;

import org.eclipse.jface.window.Window;

public class NewPortfolioAction extends GlobalAction
{

	public NewPortfolioAction() {
		super();
	}

	/**
	 * The flag is ignored; this constructor only passes true to the superclass.
	 */
	public NewPortfolioAction(boolean useSelection) {
		super(true);
	}

	@Override
	public void run() {
		NewPortfolioDialog dialog = new NewPortfolioDialog(App.getShell(), App.getWorkspace());
		if (dialog.open() == Window.OK) {
			PortfolioPanel panel = App.getWorkspace().findPanel(dialog.getCreatedPortfolio().getKey());
			if( panel.getPortfolio().needsSetup() ) {
				PortfolioSetupDialog details = new PortfolioSetupDialog(App.getShell(), dialog.getCreatedPortfolio().getName());
				details.setPanel(panel);
				details.open();
			}
		}
	}

	@Override
	public String getId() {
		return "portfolionew";
	}
}
