package app.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a pop-up menu: actions and separators.
 */
public class ActionList
{
	private final List<Object> items = new ArrayList<Object>();
	private boolean dynamic;
	private ActionProvider provider;

	/** A dynamic list is built again by its provider each time the menu shows. */
	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public void setProvider(ActionProvider provider) {
		this.provider = provider;
	}

	public void add(ViewAction action) {
		items.add(action);
	}

	public void add(SeparatorItem separator) {
		items.add(separator);
	}

	/** The entries for this showing of the menu: ViewAction and SeparatorItem objects. */
	public List<Object> getItems(ActionContext context) {
		if (dynamic) {
			items.clear();
			provider.buildActions(context);
		}
		return new ArrayList<Object>(items);
	}
}
