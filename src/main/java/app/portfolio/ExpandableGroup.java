package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A bold title over a body (the client). With style 2 a click on the title shows or hides the
 * body.
 */
public class ExpandableGroup extends Composite
{
    private final Label title;
    private final boolean toggles;
    private String text = "";
    private Control client;
    /** the body shows until the group is closed */
    private boolean expanded = true;

    public ExpandableGroup(Composite parent, int style) {
        super(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        setLayout(layout);
        title = new Label(this, SWT.NONE);
        title.setFont(Images.getEmphasisFont());
        toggles = (style & 2) != 0;
        if (toggles) {
            title.addListener(SWT.MouseDown, e -> setExpanded(!expanded));
        }
    }

    public void setText(String text) {
        this.text = text;
        title.setText((toggles ? (expanded ? "\u25BE " : "\u25B8 ") : "") + text);
    }

    public void setClient(Control client) {
        this.client = client;
        client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setExpanded(expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setText(text);
        if (client != null) {
            client.setVisible(expanded);
            ((GridData) client.getLayoutData()).exclude = !expanded;
        }
        layout(true, true);
    }

    /** setText under the name the summary uses. */
    public void setTitle(String text) {
        setText(text);
    }

    /** setClient under the name the summary uses. */
    public void setContent(Control client) {
        setClient(client);
    }

    /** The listener is told after a click on the title has shown or hidden the body. */
    public void addToggleListener(ToggleListener listener) {
        title.addListener(SWT.MouseDown, e -> listener.toggled(new ToggleEvent(this)));
    }
}
