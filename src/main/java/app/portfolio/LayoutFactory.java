/*
 * Hands out SWT grid layouts and grid data for dialogs; several methods are aliases, and every
 * call builds a new object, so a caller may change what it gets without affecting others. It also
 * builds a radio button with an indented description, and moves dates between DateTime2 millis and
 * SWT DateTime widgets through a local-time Calendar.
 */
package app.portfolio;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The layouts the program's dialogs use.
 */
public class LayoutFactory
{
    public static GridLayout createGridLayout(int columns) {
        // false lets each column take its content's width instead of making all columns equally
        // wide.
        return new GridLayout(columns, false);
    }

    /** Fills and grabs both ways. */
    public static GridData createGridData() {
        return new GridData(SWT.FILL, SWT.FILL, true, true);
    }

    public static GridLayout createIconLayout() {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        return layout;
    }

    /** At the top, without grabbing. */
    public static GridData createIconData() {
        return new GridData(SWT.CENTER, SWT.TOP, false, false);
    }

    public static GridLayout singleColumnLayout() {
        return new GridLayout(1, false);
    }

    public static GridData fillBothData() {
        return createGridData();
    }

    public static GridData fillHorizontalData() {
        return new GridData(SWT.FILL, SWT.CENTER, true, false);
    }

    public static GridLayout columnLayout(int columns) {
        return createGridLayout(columns);
    }

    /** One column without margins. */
    public static GridLayout createLayout() {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        return layout;
    }

    public static GridData createFillData() {
        return createGridData();
    }

    public static GridData fill() {
        return createGridData();
    }

    /** A radio button with its description under it, indented. */
    public static Button createRadioButton(Composite parent, String text, String description) {
        Button button = new Button(parent, SWT.RADIO);
        button.setText(text);
        // The label is created in the parent right after the button, so in a one-column grid it
        // takes the next cell, under the button; only the button is returned.
        Label label = new Label(parent, SWT.WRAP);
        label.setText(description);
        GridData data = fillHorizontalData();
        data.horizontalIndent = 20;
        label.setLayoutData(data);
        return button;
    }

    /** Shows the date's day in a date widget. */
    public static void setDate(DateTime2 date, org.eclipse.swt.widgets.DateTime widget) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getMillis());
        // Calendar.MONTH is zero-based, as SWT's DateTime.setDate expects, so the month passes
        // through unchanged.
        widget.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** The start of the day a date widget shows. */
    public static DateTime2 getDate(org.eclipse.swt.widgets.DateTime widget) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, so the result is midnight local time of the widget's day
        // instead of carrying the current time of day.
        c.clear();
        c.set(widget.getYear(), widget.getMonth(), widget.getDay());
        return new DateTime2(c.getTimeInMillis());
    }
}
