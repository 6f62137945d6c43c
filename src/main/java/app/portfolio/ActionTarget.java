package app.portfolio;

/**
 * What an action acts on.
 */
public interface ActionTarget extends ReportTableView
{
}
