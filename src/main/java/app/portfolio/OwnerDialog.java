package app.portfolio;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Help > Check for Updates: asks the update server for the newest version and its package. When
 * that version is above the program's own and its package is not yet in the updates folder, the
 * package downloads there on a background thread while DownloadingDialog shows; a message then
 * names the saved file. Otherwise a message says the program is up to date.
 */
public class OwnerDialog
{
    public static final String UPDATE_URL = System.getProperty("update.url", "http://localhost:8765/update/");
    /** The program's own version. */
    public static final String VERSION = "1.0.0";

    private final Shell shell;
    private final File folder;
    DownloadingDialog dialog;

    public OwnerDialog(Shell shell, File folder) {
        this.shell = shell;
        this.folder = folder;
    }

    public void run() {
        String[] newest;
        try {
            newest = HttpClient.execute(new MutableHttpRequest(UPDATE_URL), ResponseHandler.text()).trim().split(",");
        } catch (HttpException | MalformedURLException e) {
            show(MessageDialog.ERROR, "app.update.failed", String.valueOf(e.getMessage()));
            return;
        }
        File target = new File(folder, new File(newest[1]).getName());
        if (compare(newest[0], VERSION) <= 0 || target.exists()) {
            show(MessageDialog.INFORMATION, "app.update.uptodate", newest[0]);
            return;
        }
        dialog = new DownloadingDialog(shell);
        dialog.open();
        Display display = shell.getDisplay();
        Thread download = new Thread(() -> {
            String error = null;
            try {
                download(newest[1], target);
            } catch (HttpException | IOException e) {
                error = String.valueOf(e.getMessage());
            }
            String failure = error;
            display.asyncExec(new CloseTask(this));
            display.asyncExec(() -> {
                if (failure == null) {
                    show(MessageDialog.INFORMATION, "app.update.saved", newest[0], target.getPath());
                } else {
                    show(MessageDialog.ERROR, "app.update.failed", failure);
                }
            });
        });
        download.setDaemon(true);
        download.start();
    }

    /** Saves the package beside the target first, so a broken download leaves no target. */
    private static void download(String name, File target) throws HttpException, IOException {
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        HttpClient.execute(new MutableHttpRequest(UPDATE_URL + name), (code, in) -> {
            if (code >= 400) {
                throw new HttpStatusException("Request failed with status " + code, code);
            }
            return Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
        });
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void show(int kind, String key, String... args) {
        MessageDialog.open(kind, shell, Messages.get("app.update.title"), Messages.get(key, args), 0);
    }

    /** Compares dotted versions number by number: 1.10 is above 1.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
