package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Makes the widgets of the program's flat dialogs, on the list background, in system colours only.
 */
public class WidgetToolkit
{
    private final Display display;

    public WidgetToolkit(Display display) {
        this.display = display;
    }

    private Color background() {
        return display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    }

    public Composite createComposite(Composite parent, int style) {
        Composite c = new Composite(parent, style);
        adaptComposite(c);
        return c;
    }

    public Label createLabel(Composite parent, String text, int style) {
        Label label = new Label(parent, style);
        label.setText(text);
        adaptControl(label, true, true);
        return label;
    }

    public Button createButton(Composite parent, String text, int style) {
        Button button = new Button(parent, style | SWT.PUSH);
        button.setText(text);
        return button;
    }

    /** A thin divider line. */
    public Composite createSeparator(Composite parent) {
        Composite line = new Composite(parent, SWT.NONE);
        line.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        return line;
    }

    public ClickableLink createLink(Composite parent, String text, int style) {
        ClickableLink link = new ClickableLink(parent, text, style);
        adaptComposite(link);
        return link;
    }

    /** A titled group whose body shows or hides; style 2 adds the toggle. */
    public ExpandableGroup createSection(Composite parent, int style) {
        ExpandableGroup group = new ExpandableGroup(parent, style);
        adaptComposite(group);
        return group;
    }

    /** A link with an image before its text. */
    public FlagLink createImageLink(Composite parent, int style) {
        FlagLink link = new FlagLink(parent, style);
        adaptComposite(link);
        return link;
    }

    /** Draws a line along the top of the composite. */
    public void paintBorders(Composite composite) {
        composite.addPaintListener(e -> {
            e.gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            e.gc.drawLine(0, 0, composite.getSize().x, 0);
        });
    }

    /** createSection under the name the summary uses. */
    public ExpandableGroup createGroup(Composite parent, int style) {
        return createSection(parent, style);
    }

    /** A separator line; the style is SWT.HORIZONTAL or SWT.VERTICAL. */
    public Label createSeparator(Composite parent, int style) {
        return createLabel(parent, "", SWT.SEPARATOR | style);
    }

    /** A label that only fills a cell of a grid. */
    public Label createSpacer(Composite parent, String text) {
        return createLabel(parent, text, SWT.NONE);
    }

    public void applyBackground(Control control) {
        adaptControl(control, true, false);
    }

    /** adaptComposite under the name the summary uses. */
    public void applyTheme(Composite composite) {
        adaptComposite(composite);
    }

    public void configureLabel(Label label, boolean background, boolean foreground) {
        adaptControl(label, background, foreground);
    }

    /** The colours are the system's, so there is nothing to free. */
    public void dispose() {
    }

    /** Gives a composite and its children the toolkit's background. */
    public void adaptComposite(Composite composite) {
        composite.setBackground(background());
        composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    public void adaptControl(Control control, boolean background, boolean foreground) {
        if (background) {
            control.setBackground(background());
        }
        if (foreground) {
            control.setForeground(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
        }
    }
}
