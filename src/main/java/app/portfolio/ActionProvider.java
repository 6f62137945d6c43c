package app.portfolio;

/**
 * Supplies the actions of a pop-up menu: buildActions adds them to getActions() each time the
 * menu shows.
 */
public interface ActionProvider
{
	ActionList getActions();

	void buildActions(ActionContext context);
}
