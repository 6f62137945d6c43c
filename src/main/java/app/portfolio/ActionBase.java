package app.portfolio;

/**
 * An action named by its key that works on the panel it is run on.
 */
public class ActionBase extends ViewAction
{
	public String getKey() {
		return null;
	}

	@Override
	public String getActionId() {
		return getKey();
	}

	public BasePanel getPanel() {
		return (BasePanel) getTarget();
	}
}
