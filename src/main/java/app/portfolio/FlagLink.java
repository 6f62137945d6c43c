package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A link with an image, such as a flag, before its text.
 */
public class FlagLink extends ClickableLink
{
    private final Label image;

    public FlagLink(Composite parent, int style) {
        super(parent, "", style);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        image = new Label(this, SWT.NONE);
        image.moveAbove(link);
    }

    public void setImage(Image flag) {
        image.setImage(flag);
    }
}
