package app.portfolio;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;

import com.sme3.ui.main.MainWindow;

/**
 * Opens the help pages: the address is the help.url setting plus the page's topic. Where no
 * browser opens, a message shows the address.
 */
public final class Actions
{
    public static final String HELP_URL = System.getProperty("help.url", "http://localhost:8765/help/");

    private Actions() {
    }

    static void open(String topic) {
        String address = HELP_URL + topic;
        if (!Program.launch(address)) {
            MessageDialog.openInformation(MainWindow.getShell(), Messages.get("help.title"),
                Messages.get("help.nobrowser", new String[] { address }));
        }
    }

    public static void showWhatsNew() {
        open("whatsnew");
    }
}
