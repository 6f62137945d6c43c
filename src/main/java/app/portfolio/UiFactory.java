/*
 * Caches fonts and classpath images in two static maps, creating each once on the default display
 * and returning the same object afterwards.
 */
package app.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts and images made once and kept while the program runs.
 */
public class UiFactory
{
    private static final Map<String, Font> fonts = new HashMap<String, Font>();
    private static final Map<String, Image> images = new HashMap<String, Image>();

    /**
     * The key joins the three values, so a height of 10 and style 1 give name-10-1, and requests
     * that differ in any value get separate fonts.
     */
    public static Font getFont(String name, int height, int style) {
        return fonts.computeIfAbsent(name + "-" + height + "-" + style,
            k -> new Font(Display.getDefault(), name, height, style));
    }

    /** An image from the classpath, or null when there is none. */
    public static Image getImage(Class<?> owner, String path) {
        // containsKey rather than a null check, so a path with no image is stored as null once and
        // not looked up again.
        if (!images.containsKey(path)) {
            Image image = null;
            try (InputStream in = owner.getResourceAsStream(path)) {
                if (in != null) {
                    image = new Image(Display.getDefault(), in);
                }
            } catch (IOException e) {
                image = null;
            }
            images.put(path, image);
        }
        return images.get(path);
    }
}
