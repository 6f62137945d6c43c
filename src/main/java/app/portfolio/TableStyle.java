package app.portfolio;

/**
 * How the report tables are drawn: with grid lines.
 */
public enum TableStyle
{
    GRID;

    /** The style in use. */
    public static TableStyle current() {
        return GRID;
    }
}
