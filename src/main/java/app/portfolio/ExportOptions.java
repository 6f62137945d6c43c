package app.portfolio;

/**
 * What an export is handed to make its cells: the columns' provider.
 */
public interface ExportOptions
{
}
