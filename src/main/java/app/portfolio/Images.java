package app.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The program's images by key, from /images/KEY.png.
 */
public class Images
{
    public static Image get(String key) {
        return UiFactory.getImage(Images.class, "/images/" + key + ".png");
    }

    public static Image[] getAppIcons() {
        return new Image[] { get("logoIcon48"), get("logoIcon64") };
    }

    /** The system font in bold. */
    public static Font getEmphasisFont() {
        FontData data = Display.getDefault().getSystemFont().getFontData()[0];
        return UiFactory.getFont(data.getName(), data.getHeight(), SWT.BOLD);
    }

    /** The font of a group's title: the emphasis font. */
    public static Font getGroupFont() {
        return getEmphasisFont();
    }
}
