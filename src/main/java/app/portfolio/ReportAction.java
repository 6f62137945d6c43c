package app.portfolio;

/**
 * An action of a report, run on the report it is given.
 */
public abstract class ReportAction
{
	/** the report the action acts on */
	protected ActionTarget owner;

	public void setReport(ActionTarget report) {
		owner = report;
	}

	public abstract void run();

	public abstract String getName();

	public abstract ActionTarget getTarget();
}
