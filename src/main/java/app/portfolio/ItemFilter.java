package app.portfolio;

import java.util.Comparator;

/**
 * The order in which an export or a chart walks the rows; null keeps the list's order.
 */
public interface ItemFilter<T>
{
    Comparator<? super T> getOrder();
}
