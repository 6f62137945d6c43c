package app.portfolio;

/**
 * An identifiable object holding a ChartSeries.
 */
public class IdentifiedObject implements Identifiable {
    /**
     * Package-private, so code in app.portfolio can assign the delegate directly.
     */
    ChartSeries delegate;
    private Integer identifier;

    @Override
    public Integer getIdentifier() {
        return identifier;
    }
}
