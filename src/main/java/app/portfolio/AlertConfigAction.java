/*
 * Opens the alert editor for the first selected holding of the target portfolio panel, then tells
 * the panel the item changed and refreshes the workspace; a null or empty selection does nothing.
 */
package app.portfolio;

public class AlertConfigAction extends ViewAction {
	
	public AlertConfigAction() {
		super();
	}

	public AlertConfigAction(ActionSet<?> actionSet) {
		super(true);
		setActionSet(actionSet);
	}

	@Override
	public void run() {
		PortfolioPanel panel = (PortfolioPanel) getTarget();
		Holding[] items = panel.getSelectedItems();
		if( items == null || items.length < 1 ) {
			return;
		}
		
		AlertManager alertMgr = App.getAlertManager();
		Holding item = items[0];
		alertMgr.editAlert(item);
		
		panel.onItemUpdate(item);
		App.getWorkspace().refresh();
	}

	@Override
	public String getId() {
		return "portfolioalertcfg";
	}

}
