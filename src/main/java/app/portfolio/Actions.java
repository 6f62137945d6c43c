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

    /** The help page of the reports. */
    public static void showHelp() {
        open("reports");
    }

    public static void showWhatsNew() {
        open("whatsnew");
    }

    public static void openIntro() {
        open("intro");
    }

    public static void openSymbolsHelp() {
        open("symbols");
    }

    public static void openConfigColumnsHelp() {
        open("columns");
    }

    public static void openUsersGuide() {
        open("guide");
    }

    /** The regional portfolio setup guides. */
    public static void openCanadaSetup() {
        open("setup/ca");
    }

    public static void openUkSetup() {
        open("setup/uk");
    }

    public static void openAustraliaSetup() {
        open("setup/au");
    }

    public static void openEuropeSetup() {
        open("setup/eur");
    }

    public static void openOtherSetup() {
        open("setup/other");
    }
}
