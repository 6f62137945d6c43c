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
