package app.portfolio;

public abstract class TypedModelBase<E> extends NamedBase {
      
   /**
    * Only a ContainerBase<E> is accepted here, which is what the cast in getTypedModel relies on.
    */
   protected TypedModelBase(String name, ContainerBase<E> container) {
      super(name, container);
   }
   
   /**
    * Returns the model as a typed container.
    * @return the typed model.
    */
   @SuppressWarnings("unchecked")
   public ContainerBase<E> getTypedModel() {
      // Must call super.getModel(), because the override below calls this method; calling
      // getModel() here would recurse without end.
      return (ContainerBase<E>)super.getModel();
   }

   @Override
   public Node getModel() {
      return getTypedModel();
   }
}
