package app.portfolio;

/**
 * An action of the whole program, run from the main window's menus.
 */
public abstract class GlobalAction implements Runnable
{
	public GlobalAction() {
	}

	/** For an action on the selected rows. */
	public GlobalAction(boolean useSelection) {
	}

	public abstract String getId();
}
