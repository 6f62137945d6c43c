package app.portfolio;

/**
 * The ExportContext under the name the performance report uses.
 */
public class ReportOptions extends ExportContext
{
}
