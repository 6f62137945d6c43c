package app.portfolio;

/**
 * Something that shows data and can show it again.
 */
public interface Refreshable
{
    void refresh();
}
