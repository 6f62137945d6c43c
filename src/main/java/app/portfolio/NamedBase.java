package app.portfolio;

/**
 * A named view of a model node.
 */
public abstract class NamedBase {
	private final Node model;

	protected NamedBase( String name, Node model ) {
		this.model = model;
	}

	public Node getModel() {
		return model;
	}
}
