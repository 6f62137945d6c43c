package app.portfolio;

import java.util.Comparator;

/**
 * The rows of a table as the table orders them, with a title for a chart of them.
 */
public class ItemSource<T> implements ItemFilter<T>
{
    private final Comparator<? super T> order;
    private String title;

    public ItemSource(Comparator<? super T> order) {
        this.order = order;
    }

    @Override
    public Comparator<? super T> getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
