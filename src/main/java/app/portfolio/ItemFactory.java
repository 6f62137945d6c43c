package app.portfolio;

/**
 * Creates the items of a container.
 */
public interface ItemFactory<E> {
}
