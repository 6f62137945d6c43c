package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Menu;

import com.sme3.ui.main.MainWindow;

/**
 * Actions that share one target, shown together in a menu.
 */
public class ActionSet<T>
{
	private final List<ViewAction> actions = new ArrayList<ViewAction>();

	void add(ViewAction action) {
		actions.add(action);
	}

	/** Every member acts on this target from now on. */
	public void setTarget(T target) {
		for (ViewAction action : actions) {
			action.setTarget(target);
		}
	}

	/** One item per member, in the order they joined. */
	public void addItems(Menu menu) {
		for (ViewAction action : actions) {
			MainWindow.addItem(menu, action.getId(), action::run);
		}
	}
}
