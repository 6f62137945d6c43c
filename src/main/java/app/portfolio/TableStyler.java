/*
 * Sets a table's grid lines and header from a style, through one shared instance.
 */
package app.portfolio;

import org.eclipse.swt.widgets.Table;

/**
 * Draws a table in a style.
 */
class TableStyler
{
    private static final TableStyler INSTANCE = new TableStyler();

    static TableStyler getInstance() {
        return INSTANCE;
    }

    void apply(Table table, TableStyle style) {
        // Lines follow the style, but the header shows under any style.
        table.setLinesVisible(style == TableStyle.GRID);
        table.setHeaderVisible(true);
    }
}
