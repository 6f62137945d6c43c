/*
 * Abstract Node that creates its own ItemList of E, exposes it through getItems, and leaves
 * createNode's ItemFactory to subclasses.
 */
package app.portfolio;

public abstract class ContainerBase<E> extends Node {
   ItemList<E> items = new ItemList<E>();
   
   public abstract ItemFactory<E> createNode();
   
   public ItemList<E> getItems() {
      return items;
   }
}
