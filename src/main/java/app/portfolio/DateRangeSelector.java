package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The row under the summary's title; the dates are chosen in the parameters above it.
 */
public class DateRangeSelector extends Composite
{
    public DateRangeSelector(Composite parent) {
        super(parent, SWT.NONE);
    }
}
