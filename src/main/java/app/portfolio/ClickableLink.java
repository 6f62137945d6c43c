package app.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

/**
 * A text link; its handlers run when it is clicked.
 */
public class ClickableLink extends Composite
{
    protected final Link link;
    private final List<EventHandler> handlers = new ArrayList<EventHandler>();

    public ClickableLink(Composite parent, String text, int style) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        link = new Link(this, style);
        setText(text);
        link.addListener(SWT.Selection, e -> {
            for (EventHandler h : new ArrayList<EventHandler>(handlers)) {
                h.linkActivated(new EventArgs(this));
            }
        });
    }

    public void setText(String text) {
        link.setText("<a>" + text + "</a>");
    }

    public void addLinkListener(EventHandler handler) {
        handlers.add(handler);
    }

    public void addHandler(EventHandler handler) {
        addLinkListener(handler);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        link.setFont(font);
    }
}
