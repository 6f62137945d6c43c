package app.portfolio;

import java.io.File;
import java.io.FileWriter;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs an export: asks for the file, then writes it.
 */
public class ExportUtils {

	private static final Logger LOG = LoggerFactory.getLogger(ExportUtils.class);

	/**
	 * The title with the extension, characters that no file name may hold replaced by "_".
	 */
	public static String fileName(String title, String ext) {
		return title.replaceAll("[\\\\/:*?\"<>|]", "_") + ext;
	}

	/**
	 * Where exports go unless the user chooses another folder: the user's home.
	 */
	public static String getDirectory() {
		return System.getProperty("user.home");
	}

	/**
	 * Opens the dialog; on OK writes the chosen section to the chosen file, a FileExporter as CSV
	 * and a ReportBase as PDF. A failure shows an error box.
	 */
	public static void export(ReportType type, String name, Object model, ReportDialogBase dialog) {
		if (dialog.open() != Window.OK) {
			return;
		}
		File file = dialog.getFile();
		ReportSection section = dialog.getSection();
		try {
			if (model instanceof FileExporter) {
				FileExporter<?> exporter = (FileExporter<?>) model;
				try (FileWriter out = new FileWriter(file)) {
					exporter.write(out, exporter.getColumns(section), new ExportFormat(), section, dialog.isFormatted());
				}
			} else {
				((ReportBase<?>) model).export(file, section, new ReportOptions());
			}
		} catch (Throwable e) {
			LOG.error("Export of {} {} to {} failed", type, name, file, e);
			MessageDialog.openError(AppContext.getShell(), Messages.get("export.error.title"),
					Messages.format("export.error", new String[] { file.getPath(), String.valueOf(e.getMessage()) }));
		}
	}
}
