package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * The left arrow key shows the portfolio before the shown one. All other keys are ignored.
 */
class PortfolioKeyHandler extends KeyAdapter {
	final PortfolioPanel portfolio;
	PortfolioKeyHandler(PortfolioPanel portfolio) {
		this.portfolio = portfolio;
	}
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.ARROW_LEFT) {
			AppContext.getPortfolioManager().getPreviousPanelAction().run();
		}
	}
}
