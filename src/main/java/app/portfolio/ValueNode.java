package app.portfolio;

/**
 * A node holding a float value.
 */
public class ValueNode {
	protected float value;

	public float getValue() {
		return value;
	}
}
