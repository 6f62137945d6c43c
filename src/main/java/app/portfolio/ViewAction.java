package app.portfolio;

/**
 * An action of a menu, run on a target (the holdings' PortfolioPanel) or on a view (a
 * TransactionsView). Its label is the message action.ID.text.
 */
public class ViewAction
{
	/** what the action acts on; an ActionSet sets it on its members */
	protected Object target;

	/** the transactions view the action acts on */
	protected ReportTableView view;

	public ViewAction() {
	}

	/** For an action on the selected rows. */
	public ViewAction(boolean useSelection) {
	}

	/** The action joins the set and takes its target from it. */
	public void setActionSet(ActionSet<?> actionSet) {
		actionSet.add(this);
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public ReportTableView getView() {
		return view;
	}

	public void setView(ReportTableView view) {
		this.view = view;
	}

	public void setReport(ReportTableView report) {
		setView(report);
	}

	public void run() {
		execute();
	}

	public void execute() {
	}

	public String getActionId() {
		return null;
	}

	public String getId() {
		return getActionId();
	}
}
