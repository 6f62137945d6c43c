package app.portfolio;

import org.eclipse.swt.SWT;

/**
 * The direction of a sort, stored by name.
 */
public enum SortOrder
{
    ASC, DESC;

    /** The direction a table's header shows. */
    public int getSwtDirection() {
        return this == DESC ? SWT.DOWN : SWT.UP;
    }

    /** The order of a stored name; ascending when none is stored. */
    public static SortOrder fromName(String name) {
        return DESC.name().equals(name) ? DESC : ASC;
    }
}
