package app.portfolio;

import com.sme.base.Currency;

/**
 * Program-wide settings that have no preference of their own.
 */
public class AppSettings
{
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /** The program draws with the system's look; it has no theme of its own. */
    public boolean isThemeEnabled() {
        return false;
    }

    /** Centres the shell on its parent, or on the screen when it has none. */
    public static void positionShell(org.eclipse.swt.widgets.Shell shell) {
        org.eclipse.swt.graphics.Rectangle area = shell.getParent() != null ? shell.getParent().getBounds()
            : shell.getDisplay().getPrimaryMonitor().getBounds();
        org.eclipse.swt.graphics.Point size = shell.getSize();
        shell.setLocation(area.x + (area.width - size.x) / 2, area.y + Math.max(0, (area.height - size.y) / 2));
    }

    public static Currency getDefaultCurrency() {
        return Currency.USD;
    }

    /** New entries are dated today. */
    public static java.util.Date getDefaultDate() {
        return new java.util.Date();
    }

    public static com.sme.base.Money getDefaultRate() {
        return com.sme.base.Money.ONE;
    }
}
