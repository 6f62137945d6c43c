package app.portfolio;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * The fonts and window icons of the program's dialogs.
 */
public class Fonts
{
	/** Bold dialog text, for lines that stand out. */
	public static Font getLabelFont() {
		return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
	}

	/** The font of a report's title. */
	public static Font getTitleFont() {
		return JFaceResources.getHeaderFont();
	}

	/** Images.get under the name the summary uses. */
	public static Image getIcon(String key) {
		return Images.get(key);
	}

	public static Image[] getShellImages() {
		return Images.getAppIcons();
	}
}
