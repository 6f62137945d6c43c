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

    /** The shade of header and total rows in the PDF reports. */
    public static java.awt.Color getHeaderColor() {
        return new java.awt.Color(220, 220, 220);
    }

    public static java.awt.Color getBorderColor() {
        return java.awt.Color.GRAY;
    }
}
