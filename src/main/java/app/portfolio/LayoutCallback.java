package app.portfolio;

/**
 * Stores a table's column layout.
 */
public interface LayoutCallback
{
    void saveColumnLayout();
}
