package app.portfolio;

import org.eclipse.swt.graphics.Image;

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
}
