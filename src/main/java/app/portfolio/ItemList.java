package app.portfolio;

import java.util.ArrayList;

/**
 * The items of a container.
 */
public class ItemList<E> extends ArrayList<E> {
}
