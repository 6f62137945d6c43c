package app.portfolio;

/**
 * A value node which also provides its negated value.
 */
public class ReversedValue extends ValueNode implements Identifiable {
    private Integer identifier;
    
    
    /**
     * For example, 2.5 gives -2.5 and 0 gives -0.0.
     */
    public float getNegatedValue() {
        return -getValue();
    }
    
    
    @Override
    public Integer getIdentifier() {
        return identifier;
    }
}
